/*
 * Wraps four interstitial ad SDKs behind one object for an activity. The constructor initialises
 * StartApp, MobileCore and an AdMob interstitial and starts loading ads, so the show methods later
 * find something ready. showInterstitialAds steps a static counter through the four show methods
 * in turn, one per call. Because the counter is static, every instance shares the same rotation,
 * and each activity creates its own instance. The class also registers itself as listener for the
 * Prm object, and all of those callbacks are left empty.
 */
package com.brarotia.flashlighttorch;

import android.app.Activity;

import com.fgbljllzq.rvmzmugcz208126.AdListener;
import com.fgbljllzq.rvmzmugcz208126.Prm;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Advertisement implements AdListener
{
	//admob banner
	public static String ADMOB_BANNER_AD="YOUR_ADMOB_BANNER_AD_UNIT_ID";
	
	private static String ADMOB_INTERSTITIAL_AD="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";	
	private static String STARTAPP_DEVELOPER_ID="YOUR_STARTAPP_DEVELOPER_ID";
	private static String STARTAPP_APP_ID="YOUR_STARTAPP_APP_ID";
	private static String MOBILECORE_HASHCODE="YOUR_MOBILECORE_HASHCODE";			
	/**
	 * Shared by all instances; 0 before any call, then the case last shown, from 1 to 4.
	 */
	private static int adNo = 0;
	private InterstitialAd interstitial;	
	private StartAppAd startAppAd;
	private Activity myActivity;	
	/**
	 * Created on the first showAirpushAd call only, so later calls to that method do nothing.
	 */
	private Prm prm;
	
	public Advertisement(Activity activity)
	{
		this.myActivity = activity;
		
		//startapp		
		StartAppSDK.init(myActivity, STARTAPP_DEVELOPER_ID, STARTAPP_APP_ID);
		startAppAd = new StartAppAd(myActivity);
		// Preloaded here so the first showStartAppAd call has an ad to show.
		startAppAd.loadAd();
		
		//admob interstitial
		interstitial = new InterstitialAd(myActivity);
		interstitial.setAdUnitId(this.ADMOB_INTERSTITIAL_AD);
		AdRequest adRequest = new AdRequest.Builder()		
		.build();   
		// Begin loading your interstitial.		
		interstitial.loadAd(adRequest);
		
		//mobile core
		MobileCore.init(activity, this.MOBILECORE_HASHCODE, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
	}
	
	public void showMobileCoreAds()
	{
		if(MobileCore.isInterstitialReady())
		{
			// Shows only when MobileCore reports an interstitial ready; otherwise that turn shows
			// nothing.
			MobileCore.showInterstitial(myActivity, null);
		}
	}
	
	public void showStartAppAd()
	{
		startAppAd.showAd();
        // Loads the next ad right after showing, ready for this method's next turn in the
        // rotation.
        startAppAd.loadAd();
	}
	
	public void showAirpushAd()
	{
		if(prm == null)
		{
			prm = new Prm(myActivity, this, false);
			
        	// show smart wall         	
        	prm.runSmartWallAd();
		}        
	}
	public void showAdmobInterstitialAd()
	{
		// Shows only an interstitial that finished loading; either way a fresh request follows, so
		// a miss now can succeed next time round.
		if (interstitial.isLoaded()) 
		{          
    		interstitial.show();       
		}
		
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()				
				.build();     
		 // Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}
	public void showInterstitialAds()
	{
		// Advances 1, 2, 3, 4 then wraps: with adNo at 4, 4+1 <= 4 fails and adNo becomes 1, so
		// case 1 follows case 4.
		if(adNo+1 <= 4)
			adNo++;		
		else
			adNo = 1;
		
		switch(adNo)
		{
		case 1:
			showAirpushAd();			
			break;
		case 2:
			showStartAppAd();
			break;
		case 3:
			showAdmobInterstitialAd();
			break;
		case 4:
			showMobileCoreAds();
			break;
		default: break;
		}		
	}
	
	//airpush listener
	@Override
	public void onSmartWallAdShowing() {
		// Do something if you want to track smart wall usage.        
	}
	   
	@Override
	public void onSmartWallAdClosed() {
		// Do something if you want to track smart wall usage.        
	}

	@Override
	public void noAdAvailableListener() {
		
	}

	@Override
	public void onAdError(String errorMsg) {
		
	}

	@Override
	public void onAdCached(AdType adType) {
		
	}

	@Override
	public void onSDKIntegrationError(String errorMsg) {
		
	}		
}
