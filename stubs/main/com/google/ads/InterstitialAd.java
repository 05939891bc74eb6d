// Stand-in for the ad SDK's com.google.ads.InterstitialAd (an ad service, not rebuilt): receives a blank ad on
// each load and presents it when shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void show() {
		if (listener != null) {
			listener.onPresentScreen(this);
		}
	}
}
