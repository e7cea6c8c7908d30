// Stand-in for the Mobvista ad SDK's SDKManager, not the SDK: it shows no full-screen ad.
package com.mobvista.sdk.ad.Manager;

import android.content.Context;
import android.util.Log;

public class SDKManager {

	private final Context context;

	public SDKManager(Context context) {
		this.context = context;
	}

	public void showFullScreenAd() {
		Log.i("SDKManager", "would show a full-screen ad over " + context.getClass().getSimpleName());
	}
}
