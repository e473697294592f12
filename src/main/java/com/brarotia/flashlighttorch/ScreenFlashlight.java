/*
 * Full-screen light. On open it creates its own Advertisement, which initialises the ad SDKs again
 * and advances the shared interstitial rotation, and it forces the window brightness to maximum.
 * Tapping the exit image finishes it, returning to the previous screen.
 */
package com.brarotia.flashlighttorch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class ScreenFlashlight extends Activity {

    private ImageView imgExit;
    Advertisement myAds;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screenflashlight);
		
		myAds = new Advertisement(this);
		myAds.showInterstitialAds();
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set on this window's attributes, so the override ends when the activity closes.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(lp);
	
        imgExit = (ImageView)findViewById(R.id.imageExit);
        imgExit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }	
}
