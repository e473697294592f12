/*
 * Shows a splash image, then opens FlashLightActivity and finishes itself. That happens either
 * after _splashTime milliseconds (5000), through a delayed runnable on a Handler, or at once when
 * the image is tapped.
 */
package com.brarotia.flashlighttorch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity {

	private ImageView mUiBackground = null;
    protected boolean _active = true;
    protected int _splashTime = 5000; 
    Handler myHandler;
	
    
    private Runnable mMyRunnable = new Runnable()
    {
        public void run() 
        {
        	SplashActivity.this.finish();
        	 Intent i = new Intent(getApplicationContext(), FlashLightActivity.class);
        	 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	 startActivity(i);
        }
    };			
		
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
        mUiBackground = (ImageView)findViewById(R.id.imageBg);        
        mUiBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);  
        
        mUiBackground.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Removing the pending runnable stops it from opening a second main screen after
				// this tap.
				myHandler.removeCallbacks(mMyRunnable);
				finish();
				Intent i = new Intent(getApplicationContext(), FlashLightActivity.class);
				 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 startActivity(i);	        	
			}
		});
         
        myHandler = new Handler();
        myHandler.postDelayed(mMyRunnable, _splashTime);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops a pending runnable from starting the main screen after the splash is destroyed,
		// for example by the back key.
		myHandler.removeCallbacks(mMyRunnable);
	}
	
}
