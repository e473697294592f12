// Stand-in for the MobileCore SDK: ad services are not rebuilt here.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.util.Log;

public class MobileCore {

	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { ALL_UNITS }

	private static boolean ready = false;

	public static void init(Activity activity, String hashCode, LOG_TYPE logType, AD_UNITS adUnits) {
		ready = true;
	}

	public static boolean isInterstitialReady() {
		return ready;
	}

	public static void showInterstitial(Activity activity, Object callback) {
		Log.i("ads", "MobileCore: show");
	}
}
