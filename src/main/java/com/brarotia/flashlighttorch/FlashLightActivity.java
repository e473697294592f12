/*
 * Main torch screen. onCreate loads the saved torch colour and settings, shows either the camera
 * torch image or the button that opens the screen torch, and wires the touch and click handlers. A
 * tap on the torch image opens the camera and puts the flash in torch mode. When auto-off is
 * enabled it also starts a TorchTimer that later calls flashlightOff, and horizontal swipes cycle
 * through five colour images. Settings live in the default SharedPreferences and are re-read
 * before each settings dialog, while the back key stores the colour index and asks before exiting.
 */
package com.brarotia.flashlighttorch;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FlashLightActivity extends Activity implements View.OnTouchListener{
	
	private Advertisement myAds;
	private TorchTimer torchTimer;
	private Camera camera;
	/**
	 * Kept from flashlightOn so flashlightOff can switch the same parameter set back to flash off.
	 */
	private Camera.Parameters param;
	private boolean isLightOn = false;
	private ImageView imgFlashlight;
	private ImageView imgSettings;
	private ImageView imgScreenFlash;
	private TextView txtBattery;
	/**
	 * Index into torchOnArr and torchOffArr; must stay 0 to 4, which the swipe methods keep by
	 * wrapping.
	 */
	private int torchIndex = 0;
	/**
	 * Parallel to torchOffArr: the same index gives the lit and unlit image of one colour.
	 */
	private int [] torchOnArr = {R.drawable.torch_blue_on, R.drawable.torch_golden_on, R.drawable.torch_green_on,
									R.drawable.torch_purple_on, R.drawable.torch_red_on};
	private int [] torchOffArr = {R.drawable.torch_blue_off, R.drawable.torch_golden_off, R.drawable.torch_green_off,
									R.drawable.torch_purple_off, R.drawable.torch_red_off};
									
	/**
	 * Either Constants.CAMERA_FLASHLIGHT or Constants.SCREEN_FLASHLIGHT, read from preferences.
	 */
	private int flashlightId = 0;
	private boolean bIsFlashlightAutoOff = false;
	/**
	 * Auto-off delay in minutes; startTimer turns it into milliseconds.
	 */
	private int autoOffTime = 0;	
	/**
	 * Coordinates of the last ACTION_DOWN (x1, y1) and ACTION_UP (x2, y2) on the torch image.
	 */
	float x1,y1,x2,y2;	
	
	@Override
	protected void onStop()
	{  
	   super.onStop();
	   // Runs only when a camera was opened; the timer is cancelled too so it cannot call
	   // flashlightOff on the released camera later.
	   if(camera!=null)
	   {
		   camera.release();
		   if(torchTimer != null)
			   torchTimer.cancel();
		   // the released camera no longer lights, so show the torch as off
		   isLightOn = false;
		   setTorchOffImage();
	   }
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display from sleeping while this screen is in front.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		
		imgFlashlight = (ImageView)findViewById(R.id.imageTorch);	
		imgSettings = (ImageView)findViewById(R.id.imageSettings);				
		imgScreenFlash = (ImageView)findViewById(R.id.imageScreenTorch);
		txtBattery = (TextView)findViewById(R.id.textBattery);
		
		// The battery-changed broadcast is sticky, so the level text is filled right after
		// registering and then again on each change.
		registerReceiver(batteryInfoReceiver,
		        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
						
		//camera hardware check
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
		    // no camera on this device
		    Log.e("err", "Device has no camera!");		 		    
		}
		else
		{
			myAds = new Advertisement(this);
			showAds();
			
			// Must come before setTorchOffImage, which indexes the image arrays with torchIndex.
			torchIndex = getTorchIndex();					
			setTorchOffImage();
			
			//load settings values
			loadSettings();
			
			// Uses the flashlightId just loaded to show only one of the two torch views.
			if(flashlightId == Constants.CAMERA_FLASHLIGHT)
			{
				imgFlashlight.setVisibility(View.VISIBLE);
				imgScreenFlash.setVisibility(View.GONE);
			}
			else if(flashlightId == Constants.SCREEN_FLASHLIGHT)
			{
				imgFlashlight.setVisibility(View.GONE);
				imgScreenFlash.setVisibility(View.VISIBLE);				
			}
			
			imgFlashlight.setOnTouchListener(this);
			imgScreenFlash.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) 
				{
					startActivity(new Intent(FlashLightActivity.this, ScreenFlashlight.class));
				}
			});
			
			imgSettings.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					myAds.showInterstitialAds();
					
					// Re-reads stored settings so the dialog starts from saved values; an auto-off
					// toggle left from an earlier dialog closed without OK is replaced here.
					loadSettings();
					
					settingsDialog();
				}
			});
		}
	}			
	private void exitDialog() {
				final Dialog exitDialog = new Dialog(this);
				// Not cancelable, so only the two buttons can close it.
				exitDialog.setCancelable(false);
				exitDialog.setContentView(R.layout.exitdialog);
				exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView okBtn = (TextView) exitDialog
						.findViewById(R.id.ok);
				TextView cancelBtn = (TextView) exitDialog
						.findViewById(R.id.Cancel);
				
				okBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Finishing here is the exit path from the back key; onStop then
							// releases a camera that is still open.
							finish();
							exitDialog.cancel();
							exitDialog.dismiss();
						}
				});
				
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.cancel();
						exitDialog.dismiss();
						
					}
			});

		exitDialog.show();
	}
	
    private void showAds()
    {
    	// Loads the banner and also triggers the next interstitial in the shared rotation each
    	// time this screen is created.
    	AdView adView = (AdView)this.findViewById(R.id.adView); 		
		final AdRequest adRequest = new AdRequest.Builder()		
    	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("TEST_DEVICE_ID")
		.build();          	
    	adView.loadAd(adRequest);     		    	
		// Hidden until onAdLoaded makes it visible, so no empty banner space shows when no ad
		// arrives.
		adView.setVisibility(View.GONE);
		
		adView.setAdListener(new AdListener() 
		{         				
	     public void onAdLoaded() {
	           super.onAdLoaded();	              	           
	           adView.setVisibility(View.VISIBLE);	           
	     }
       });    	
		
		//show interstitial ads
		myAds.showInterstitialAds();		
    }
		
	/**
	 * Returns the colour index saved by onKeyDown, or 0 when none is stored.
	 */
	private int getTorchIndex()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		return pref.getInt(Constants.KEY_TORCH_INDEX_PREF, 0);		
	}
	
	private void setTorchOnImage()
	{
		imgFlashlight.setImageResource(torchOnArr[torchIndex]);
	}
	
	private void setTorchOffImage()
	{
		imgFlashlight.setImageResource(torchOffArr[torchIndex]);
	}		
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The colour index is saved on every back press, before the dialog and whatever the
		// answer.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = pref.edit();
        	editor.putInt(Constants.KEY_TORCH_INDEX_PREF, torchIndex);        	
	        editor.commit();
	        
			exitDialog();		
			
			// super.onKeyDown is not called for back, so its default back handling is skipped and
			// leaving goes through the exit dialog.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void flashlightOn()
	{
		Log.i("info", "torch is turn on!");
        try
        {
        	// The on image is set before the camera opens; if any step throws, the exception is
        	// only printed and isLightOn stays false, so the next tap tries to switch on again.
        	setTorchOnImage();
        	// A new Camera is opened on each switch-on and flashlightOff releases it, so on and
        	// off must alternate.
        	camera = Camera.open();
            param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(param);
            camera.startPreview();
            isLightOn = true;
            // Auto-off uses the values from the last loadSettings call or settings dialog.
            if(bIsFlashlightAutoOff == true)
            {
        	    	startTimer();
            }            
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
	}	
	
	private void startTimer()
	{
		// Minutes to milliseconds: an autoOffTime of 5 gives 5 * 60 * 1000 = 300000 ms, counted
		// down in 1000 ms ticks.
		long startTime = autoOffTime * 60 * 1000;
		torchTimer = new TorchTimer(startTime, 1000, this);
	    torchTimer.start();
	}
	
	/**
	 * Public because TorchTimer.onFinish calls it when the auto-off time runs out.
	 */
	public void flashlightOff()
	{
		Log.i("info", "torch is turn off!");
        try
        {
        	setTorchOffImage();
        	// Cancelled first so a running countdown cannot call this method again after the
        	// camera is released.
        	if(torchTimer != null)
        		torchTimer.cancel();
            // Flash off, preview stopped, then release; after release the camera object cannot be
            // used, and flashlightOn opens a new one.
            param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(param);
            camera.stopPreview();
	       	camera.release();
	       	isLightOn = false;				                    	   
        }catch(Exception e)
        {
                 e.printStackTrace();
        }
	}
	
	private void nextTorchImage()
	{
		// Wraps forward: index 4 goes to 0, and any lower index goes up by one.
		if(torchIndex+1 <= 4)
			 torchIndex = torchIndex+1;
		else if(torchIndex+1 > 4)		
			torchIndex = 0;		
		
		// Redraws the new colour in the current on or off state.
		if(isLightOn == true)
			setTorchOnImage();
		else
			setTorchOffImage();
	}
	
	private void prevTorchImage()
	{
		// Wraps backward: index 0 goes to 4.
		if(torchIndex-1 >= 0)
			 torchIndex = torchIndex-1;
		else if(torchIndex-1 < 0)		
			torchIndex = 4;
		
		if(isLightOn == true)
			setTorchOnImage();
		else
			setTorchOffImage();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A gesture is judged only from its down and up points; movement in between is ignored.
		switch(event.getAction()) 
        {
	        case MotionEvent.ACTION_DOWN:
	            x1 = event.getX();
	            y1 = event.getY();
	            break;
	        case MotionEvent.ACTION_UP:
	            x2 = event.getX();
	            y2 = event.getY();	            
	            // Horizontal travel under 5 pixels counts as a tap, over 20 as a swipe, and 5 to
	            // 20 does nothing. Example: down at x 100 and up at x 130 gives 30, a right swipe,
	            // so nextTorchImage runs; up at x 110 gives 10 and nothing happens.
	            if(Math.abs(x2-x1)<5)
	            {	            	
		            if(isLightOn == true)
		            {
		            	flashlightOff();
		            }
		        	else
		        	{		        	
		        		flashlightOn();
		        	}	            	
	            }
	            else if (x2-x1 > 20)
	            {
	            	//swipe to right
	            	nextTorchImage();	                
	            }
	            else if(x1-x2 > 20)
	            {
	                //swipe to left
	            	prevTorchImage(); 	            	
	            }	            
	            break;
        }
        // Consuming every event, ACTION_DOWN included, makes the view keep sending this touch's
        // ACTION_UP.
        return true;
	}
	
	/**
	 * Defaults when nothing is stored: camera torch, auto-off disabled, 0 minutes.
	 */
	private void loadSettings()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		flashlightId = pref.getInt(Constants.KEY_TORCH_TYPE_PREF, Constants.CAMERA_FLASHLIGHT);
		bIsFlashlightAutoOff = pref.getBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, false);
		autoOffTime = pref.getInt(Constants.KEY_TORCH_AUTO_OFF_TIME_PREF, 0);		
	}
	
	private void settingsDialog()
	{					
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.settings);
		
		RadioGroup radioGroup = (RadioGroup)dialog.findViewById(R.id.radioFlashlight);
		RadioButton rBtCamera = (RadioButton)dialog.findViewById(R.id.radioCamera);
		RadioButton rBtScreen = (RadioButton)dialog.findViewById(R.id.radioScreen);
		if(flashlightId == Constants.CAMERA_FLASHLIGHT)
			rBtCamera.setChecked(true);
		else
			rBtScreen.setChecked(true);		
		
		// The torch type is written to preferences as soon as a radio button changes, unlike the
		// auto-off values, which wait for the OK button.
		radioGroup.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener()  {
							
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    	SharedPreferences.Editor edit = sPref.edit();
				switch(checkedId)
				{
					case R.id.radioCamera:
						flashlightId = Constants.CAMERA_FLASHLIGHT;
						edit.putInt(Constants.KEY_TORCH_TYPE_PREF, Constants.CAMERA_FLASHLIGHT);
						edit.commit();
					break;
					case R.id.radioScreen:
						flashlightId = Constants.SCREEN_FLASHLIGHT;
						edit.putInt(Constants.KEY_TORCH_TYPE_PREF, Constants.SCREEN_FLASHLIGHT);
						edit.commit();
						break;
					default: break;
				}				
			}
		});
		
		CheckBox cBoxAutoOff = (CheckBox)dialog.findViewById(R.id.checkBoxAutoOff);
		final TextView txtOffTime = (TextView)dialog.findViewById(R.id.textOffTime);
		final EditText eTextOffTime = (EditText)dialog.findViewById(R.id.editTextInput);		
		
		// The minutes field is editable only with auto-off on; a stored time of 0 shows as 1.
		if(bIsFlashlightAutoOff == true)
		{
			txtOffTime.setEnabled(true);
			eTextOffTime.setEnabled(true);
			cBoxAutoOff.setChecked(bIsFlashlightAutoOff);
			if(autoOffTime == 0)
				eTextOffTime.setText("1");
			else				
				eTextOffTime.setText(autoOffTime+"");
		}	
		else
		{
			txtOffTime.setEnabled(false);
			eTextOffTime.setEnabled(false);
		}
				
		cBoxAutoOff.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				txtOffTime.setEnabled(isChecked);
				eTextOffTime.setEnabled(isChecked);
				// Updates the field at once; it is written to preferences only when OK is pressed.
				bIsFlashlightAutoOff = isChecked;	
				if(autoOffTime == 0)
					eTextOffTime.setText("1");
			}
		});	
		
		Button dialogButton = (Button) dialog.findViewById(R.id.buttonOk);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean(Constants.KEY_TORCH_AUTO_OFF_PREF, bIsFlashlightAutoOff);
                edit.commit();
                
		        // An empty field keeps the previous autoOffTime; a new time takes effect from the
		        // next switch-on, since a running timer is not restarted.
		        if(bIsFlashlightAutoOff == true && !eTextOffTime.getText().toString().equals(""))
		        {			        	
		        	autoOffTime = Integer.parseInt(eTextOffTime.getText().toString());
                    edit.putInt(Constants.KEY_TORCH_AUTO_OFF_TIME_PREF, Integer.parseInt(eTextOffTime.getText().toString()));        		        	
                    edit.commit();
		        }
                else if(bIsFlashlightAutoOff == false)
                {
		        	// Turning auto-off off stops a countdown that is already running.
		        	if(torchTimer != null)
		        		torchTimer.cancel();
                }      			        
		        
		        // Applies a torch type chosen in this dialog to the main screen.
		        if(flashlightId == Constants.CAMERA_FLASHLIGHT)
				{
					imgFlashlight.setVisibility(View.VISIBLE);
					imgScreenFlash.setVisibility(View.GONE);
				}
				else if(flashlightId == Constants.SCREEN_FLASHLIGHT)
				{
					imgFlashlight.setVisibility(View.GONE);
					imgScreenFlash.setVisibility(View.VISIBLE);				
				}
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
   private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
	    @Override 
	    public void onReceive(Context context, Intent intent)
	    {		    	
	    	// The raw "level" extra, 0 when absent, is shown as a percentage.
	    	int level = intent.getIntExtra("level", 0);	    	
			txtBattery.setText(""+level+"%");
	    }
	};
}
