package com.bk.advance.chemik.util;

import android.app.Activity;
import android.content.Intent;

import com.bk.advance.chemik.pro.R;

/**
 * Shares the app: a plain text message with the app's name and its store address, sent through
 * the system chooser.
 */
public class Sharer {

	private static final String STORE_ADDRESS = "https://play.google.com/store/apps/details?id=";

	private Sharer() {
	}

	public static void share(Activity activity) {
		String appName = activity.getResources().getString(R.string.app_name);
		String packageName = activity.getResources().getString(R.string.package_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " " + STORE_ADDRESS + packageName);
		activity.startActivity(Intent.createChooser(intent, appName));
	}
}
