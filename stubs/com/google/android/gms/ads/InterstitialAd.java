// Stand-in for the Google Mobile Ads SDK (AdMob): ad services are not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Loading succeeds at once here; the real InterstitialAd loads asynchronously and isLoaded
	 * stays false until it finishes.
	 */
	public void loadAd(AdRequest adRequest) {
		Log.i("ads", "AdMob interstitial: load");
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("ads", "AdMob interstitial: show");
		loaded = false;
	}
}
