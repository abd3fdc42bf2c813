/*
 * Stand-in for the class of the same name in the Google AdMob SDK, which is not served to this
 * build. A request carries nothing and no ad is ever served for it.
 */
package com.google.ads;

/**
 * A request for an ad.
 */
public class AdRequest {

	/**
	 * Why an ad was not received.
	 */
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}

	public AdRequest() {
	}
}
