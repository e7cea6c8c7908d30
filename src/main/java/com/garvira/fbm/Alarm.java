/*
 * Runs on each repeating alarm broadcast and looks at the package owning the top activity of the
 * front task. When Messenger is in front and the shared wait flag is false, it opens
 * LockerService. The flag is set by LockerService after a correct PIN. It is cleared here once an
 * app other than Messenger or this one comes to the front, so an unlock lasts until the user
 * leaves Messenger.
 */
package com.garvira.fbm;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Alarm extends BroadcastReceiver{

	SharedPreferences prefs;
	String waitt="com.garvira.fbm.wait";
	Boolean wait;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		prefs=context.getSharedPreferences
				("com.garvira.fbm", Context.MODE_PRIVATE);
		wait=prefs.getBoolean(waitt, false);
		
		
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		RunningTaskInfo task = tasks.get(0);
		String packageName = task.topActivity.getPackageName(); 
		
		// lock Messenger until the PIN has been entered
        if( packageName.equals("com.facebook.orca")
        		&& wait==false){
       	

			// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TASK and
			// NO_HISTORY keep repeated ticks from stacking copies of the prompt.
			Intent myintent= new Intent(context,LockerService.class);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myintent);
       
       }else if(packageName.equals("com.facebook.orca")&&wait){}
		
		else if(packageName.equals("com.garvira.fbm")){}
		
		// another app is in front: lock again next time
		else if(wait){
			prefs.edit().putBoolean(waitt, false).commit();
		 }
	
		
	}

}
