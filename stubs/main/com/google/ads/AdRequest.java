// Stand-in for the ad SDK's com.google.ads.AdRequest (an ad service, not rebuilt): a request for an ad.
package com.google.ads;

public class AdRequest {
	/** Why an ad was not received. */
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}
}
