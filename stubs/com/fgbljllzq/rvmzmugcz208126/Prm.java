// Stand-in for the Airpush SDK: ad services are not rebuilt here.
package com.fgbljllzq.rvmzmugcz208126;

import android.app.Activity;
import android.util.Log;

public class Prm {

	private AdListener adListener;

	public Prm(Activity activity, AdListener adListener, boolean caching) {
		this.adListener = adListener;
	}

	public void runSmartWallAd() {
		Log.i("ads", "Airpush smart wall: show");
		adListener.onSmartWallAdShowing();
	}
}
