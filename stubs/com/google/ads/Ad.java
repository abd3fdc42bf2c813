/*
 * Stand-in for the interface of the same name in the Google AdMob SDK, which is not served to this
 * build. No ad is ever served.
 */
package com.google.ads;

/**
 * An ad: a banner or an interstitial. The app only receives it in the listener callbacks.
 */
public interface Ad {
}
