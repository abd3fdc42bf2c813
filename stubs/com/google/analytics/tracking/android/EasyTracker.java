/*
 * Stand-in for the class of the same name in the Google Analytics SDK, which is not served to this
 * build. Nothing is tracked: starting and stopping an activity record nothing and send nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Tracks the screens of the app.
 */
public class EasyTracker {

	private static EasyTracker instance;

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	/**
	 * Nothing is tracked.
	 */
	public void activityStart(Activity activity) {
	}

	/**
	 * Nothing is tracked.
	 */
	public void activityStop(Activity activity) {
	}
}
