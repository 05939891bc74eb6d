// Stand-in for the ad SDK's com.google.ads.AdSize (an ad service, not rebuilt): a banner's size in dp.
package com.google.ads;

public class AdSize {
	/** As wide as the screen, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
