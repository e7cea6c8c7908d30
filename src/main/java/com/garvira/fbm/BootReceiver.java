/*
 * Re-arms the repeating Alarm broadcast when this receiver runs, but only if the boot flag is
 * true; MainActivity sets that flag on activation and clears it on deactivation.
 */
package com.garvira.fbm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {

	SharedPreferences prefs;
	String boot="com.garvira.fbm.boot";
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		prefs=context.getSharedPreferences
				("com.garvira.fbm", Context.MODE_PRIVATE);
		 
		
		if(prefs.getBoolean(boot, false)){
		AlarmManager am;
	   	 
	     
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		 Intent in = new Intent(context,Alarm.class);
		 in.setAction("com.garvira.fbm.CUSTOM_INTENT");
		 

		 // The request code 5873, the Alarm target and the custom action match MainActivity's, so
		 // both build the same PendingIntent and the app's lookup and cancel find this alarm.
		 PendingIntent pi = PendingIntent.getBroadcast(context, 
		                                               5873,
		                                               in, 
		                                               PendingIntent.FLAG_UPDATE_CURRENT);

		
		 am.setRepeating(AlarmManager.RTC, 
						 System.currentTimeMillis() + 100,
						 30, 
						 pi);
		
		}
		
	}

}
