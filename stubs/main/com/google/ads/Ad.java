// Stand-in for the ad SDK's com.google.ads.Ad (an ad service, not rebuilt): what AdView and InterstitialAd both are.
package com.google.ads;

public interface Ad {
	void setAdListener(AdListener listener);

	void loadAd(AdRequest request);
}
