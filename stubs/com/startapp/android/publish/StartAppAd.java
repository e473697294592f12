// Stand-in for the StartApp SDK: ad services are not rebuilt here.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		Log.i("ads", "StartApp: load");
	}

	public void showAd() {
		Log.i("ads", "StartApp: show");
	}
}
