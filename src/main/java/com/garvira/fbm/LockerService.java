/*
 * Full-screen PIN prompt that Alarm opens over Messenger. It shows a banner and an offer wall, and
 * has buttons to uninstall this app or reopen the offer wall. The typed text is compared with the
 * PIN that MainActivity stored under the mypin key. A match sets the shared wait flag so Alarm
 * stops relaunching the prompt until another app comes to the front; a mismatch shows a toast and
 * clears the field.
 */
package com.garvira.fbm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;
import com.mobvista.sdk.ad.Manager.SDKManager;

public class LockerService extends Activity{

	EditText pass;
	Button ok;
	SharedPreferences prefs;
	String wait="com.garvira.fbm.wait";
	String pin="com.garvira.fbm.mypin";
	ImageButton uninstall,download,amazon;
	private AdView mAdView;
	
	SDKManager sdkManager;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startlocker);
        
        sdkManager= new SDKManager(this);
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
        
		prefs=getSharedPreferences
				("com.garvira.fbm", Context.MODE_PRIVATE);
		
		  
	        ok= findViewById(R.id.ok);
	        download= findViewById(R.id.download);
	        pass= findViewById(R.id.pass);
	        uninstall= findViewById(R.id.uninstall);
	        
	        uninstall.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sdkManager.showFullScreenAd();
					Intent intent = new Intent(Intent.ACTION_DELETE);
		             // The delete intent names this app's own package, so the system uninstall
		             // prompt is for this app.
		             intent.setData(Uri.parse("package:com.garvira.fbm"));
		             startActivity(intent);
					
				}
			});
	        download.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					sdkManager.showFullScreenAd();
					MobileCore.showOfferWall(LockerService.this, null);
					
				}
			});
       

       ok.setOnClickListener(new OnClickListener() {
		
	 @Override
	 public void onClick(View v) {
		
	   
		// If no PIN was ever saved, the lookup returns the given default string, and the typed
		// text is compared against that.
		String savedPin=prefs.getString(pin, "not pin");
		   if(savedPin.equals(pass.getText().toString())){
		    // finish only schedules the close, so the flag is still written in this click; commit
		    // writes it synchronously, before the next alarm tick, which would otherwise reopen
		    // the prompt while Messenger is in front.
		    finish();
			   prefs.edit().putBoolean(wait, true).commit();
		   }else {Toast.makeText(LockerService.this, "Wrong PIN try again", Toast.LENGTH_SHORT).show();
		    pass.setText("");
		   }
		
		    }
        });
      
    }
	
	/**
	 * The empty body stops Back from closing the prompt, so a correct PIN is what makes this
	 * screen finish itself.
	 */
	@Override
	public void onBackPressed() {
		
		
	}
	

}
