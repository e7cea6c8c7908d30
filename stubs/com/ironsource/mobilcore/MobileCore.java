// Stand-in for the MobileCore ad SDK, not the SDK: it shows no offer wall and fetches nothing.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public final class MobileCore {

	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { ALL_UNITS }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
	}

	public static void showOfferWall(Activity activity, Object listener) {
		Log.i("MobileCore", "would show the offer wall over " + activity.getClass().getSimpleName());
	}
}
