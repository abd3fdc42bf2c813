/*
 * Stand-in for the class of the same name in the Google AdMob SDK, which is not served to this
 * build. No ad is ever served: the view stays empty and loading does nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * A banner ad view, added to a layout by the code.
 */
public class AdView extends RelativeLayout implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * No ad is served, so nothing is loaded.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Nothing was loaded, so there is nothing to release.
	 */
	public void destroy() {
	}
}
