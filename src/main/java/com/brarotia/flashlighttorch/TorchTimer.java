/*
 * Countdown used for auto-off: when it runs out, onFinish switches the torch off through
 * FlashLightActivity.flashlightOff, and ticks do nothing.
 */
package com.brarotia.flashlighttorch;

import android.os.CountDownTimer;

public class TorchTimer extends CountDownTimer 
{	
	FlashLightActivity flashlight;
	
	 public TorchTimer(long startTime, long interval, FlashLightActivity flashlight) 
	 {
	        super(startTime, interval);
	        this.flashlight = flashlight;
	 }

	 public void onFinish() 
	 {
	   	 flashlight.flashlightOff();
	 }

	 public void onTick(long millisUntilFinished) 
	 {		 
	 }
}
