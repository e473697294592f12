// Stand-in for the Airpush SDK: ad services are not rebuilt here.
package com.fgbljllzq.rvmzmugcz208126;

public interface AdListener {

	enum AdType { smartwall }

	void onSmartWallAdShowing();

	void onSmartWallAdClosed();

	void noAdAvailableListener();

	void onAdError(String errorMsg);

	void onAdCached(AdType adType);

	void onSDKIntegrationError(String errorMsg);
}
