/*
 * Stand-in for the class of the same name in the Google AdMob SDK, which is not served to this
 * build. No ad is ever served: loading does nothing, it is never ready and show() does nothing.
 */
package com.google.ads;

import android.app.Activity;

/**
 * A full screen ad.
 */
public class InterstitialAd implements Ad {

	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	/**
	 * No ad is served, so nothing is loaded and the listener is never told of one.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * Never ready, so nothing is shown.
	 */
	public void show() {
	}
}
