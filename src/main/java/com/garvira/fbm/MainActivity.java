/*
 * Settings screen that turns the Messenger lock on or off and changes the PIN. On create it shows
 * ads, then checks whether a broadcast PendingIntent for Alarm with request code 5873 exists, and
 * sets the toggle and status text from that. Switching on registers a repeating RTC alarm to Alarm
 * and sets the boot flag read by BootReceiver. Switching off cancels the alarm and the
 * PendingIntent and clears the flag. The PIN dialog writes the mypin key that LockerService
 * checks.
 */
package com.garvira.fbm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;
import com.mobvista.sdk.ad.Manager.SDKManager;

public class MainActivity extends Activity {

	ToggleButton onoff;
	TextView msg;
	AlarmManager am;
	PendingIntent pi;
	Context me;	
	Button change;
	EditText newPin;
	SharedPreferences prefs;
	String boot="com.garvira.fbm.boot";
	String pin="com.garvira.fbm.mypin";
	ImageButton uninstall,amazon,download;
	private AdView mAdView;
	
	SDKManager sdkManager;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Stores the activity so the anonymous listeners and the dialog can use it as their
        // Context.
        me=this;
        
        sdkManager= new SDKManager(this);

		prefs=getSharedPreferences
				("com.garvira.fbm", Context.MODE_PRIVATE);
		
        
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        mAdView.setAdSize(AdSize.BANNER);

        RelativeLayout rl = findViewById(R.id.adLayout);
        RelativeLayout.LayoutParams params = 
        		new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addView(mAdView, params);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH",
                MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
        MobileCore.showOfferWall(this,null);
        
        msg=findViewById(R.id.onText);
        change=findViewById(R.id.change);
        download= findViewById(R.id.download);
        onoff=findViewById(R.id.switchBtn);
        uninstall= findViewById(R.id.uninstall);
        
		
		uninstall.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sdkManager.showFullScreenAd();
					Intent intent = new Intent(Intent.ACTION_DELETE);
		             intent.setData(Uri.parse("package:com.garvira.fbm"));
		             startActivity(intent);
					
				}
			});
        download.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sdkManager.showFullScreenAd();
				MobileCore.showOfferWall(MainActivity.this, null);
				
			}
		});
      
        change.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobileCore.showOfferWall(MainActivity.this, null);
				
				// A new dialog is built on each click, and newPin is reassigned to its field, so
				// the inner listener reads the dialog currently shown.
				final Dialog d= new Dialog(me);
				d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			    d.setContentView(R.layout.changedialog);
			    newPin=d.findViewById(R.id.newpin);
			    Button changePin=d.findViewById(R.id.change);
			    d.show();
				
			    changePin.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The check is on length alone: "12345" is saved and the dialog closes,
						// while "123" only shows the toast and leaves the dialog open.
						if(newPin.getText().toString().length()>=4){
						
						prefs.edit().putString(pin, newPin.getText().toString()).commit();
						Toast.makeText(me, "Your new PIN is: "+newPin.getText().toString(), Toast.LENGTH_SHORT).show();
						d.dismiss();
						}else Toast.makeText(me, "PIN should be of 4 digits", Toast.LENGTH_SHORT).show();
						
						
						
					}
				});
				
			}
		});
       
        
        
	 // The intent must equal the one the alarm was armed with (Alarm component, same action, code
	 // 5873), or the lookup would miss and the screen would show Disabled while the alarm still
	 // runs.
	 Intent i = new Intent(me,Alarm.class);
	 i.setAction("com.garvira.fbm.CUSTOM_INTENT");

	 // FLAG_NO_CREATE returns null when no alarm intent is registered
	 PendingIntent pt = PendingIntent.getBroadcast(me, 
	                                               5873,
	                                               i, 
	                                               PendingIntent.FLAG_NO_CREATE);
	 boolean alarmUp = (pt != null);



	        // setChecked runs before the change listener is attached below, so restoring the state
	        // neither re-arms the alarm nor shows the offer wall.
	        if(alarmUp){
	        	onoff.setChecked(true);
	        	msg.setText(Html.fromHtml("<font color=green>Activated</font>"));
	        	
	            }else{
	            	msg.setText(Html.fromHtml("<font color=red>Disabled</font>"));
	            }
	        
	        

			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			 final Intent in = new Intent(me,Alarm.class);
			 in.setAction("com.garvira.fbm.CUSTOM_INTENT");
			 // Looks up the same PendingIntent the alarm uses, so the off branch can cancel it even
			 // if it was armed in an earlier session. Creating it here would make the lookup above
			 // report an alarm on the next open.
			 pi = PendingIntent.getBroadcast(me, 
			                                               5873,
			                                               in, 
			                                               PendingIntent.FLAG_NO_CREATE);

			
			 onoff.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MobileCore.showOfferWall(MainActivity.this, null);
					
					if(onoff.isChecked()){
					// FLAG_UPDATE_CURRENT creates the PendingIntent if none exists, so pi is
					// non-null after this; the off branch relies on that or on the earlier lookup
					// having found one.
					pi = PendingIntent.getBroadcast(me, 
                            5873,
                            in, 
                            PendingIntent.FLAG_UPDATE_CURRENT);
					msg.setText(Html.fromHtml("<font color=green>Activated</font>"));
					
					  // The first tick comes 100 ms from now. RTC alarms do not wake the device,
					  // so the front-app check runs only while it is awake.
					  am.setRepeating(AlarmManager.RTC, 
							         System.currentTimeMillis() + 100,
							 		 30, 
							 		 pi);	
					  Toast.makeText(me, "Locker is activated", Toast.LENGTH_SHORT).show();
					  // Recording the choice lets BootReceiver re-arm the alarm after a restart.
					  prefs.edit().putBoolean(boot, true).commit();
					  
					
					}else{
					   msg.setText(Html.fromHtml("<font color=red>Disabled</font>"));
					   // am.cancel removes the scheduled alarm and pi.cancel invalidates the
					   // PendingIntent itself; the second step makes the FLAG_NO_CREATE lookup
					   // return null on the next open, so the screen then shows Disabled.
					   am.cancel(pi);
					   pi.cancel();
					   Toast.makeText(me, "Locker has been deactivated", Toast.LENGTH_SHORT).show();
					   prefs.edit().putBoolean(boot, false).commit();
					}
				}
			});
    }
         
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
