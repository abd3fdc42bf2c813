/*
 * Stand-in for the interface of the same name in the Google AdMob SDK, which is not served to this
 * build. No ad is ever served, so none of these callbacks is ever made.
 */
package com.google.ads;

/**
 * Callbacks of an ad's life.
 */
public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
