/*
 * Stand-in for the class of the same name in the Google AdMob SDK, which is not served to this
 * build. No ad is ever served, so a size is only a name.
 */
package com.google.ads;

/**
 * The size of a banner.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
