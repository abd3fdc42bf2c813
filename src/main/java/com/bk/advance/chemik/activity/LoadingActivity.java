/*
 * Shows the start screen, schedules a delayed background database lookup and, when ads are
 * enabled, loads an interstitial. It then hands Language an intent for the search screen with the
 * current locale and finishes. The try/finally makes the ad and navigation steps run even if
 * scheduling the lookup throws.
 */
package com.bk.advance.chemik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Language;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.googlecode.androidannotations.annotations.Background;

public class LoadingActivity extends SherlockActivity implements AdListener {

	private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.start_screen);
		try {
			begin();
		} finally {
			startPopup();
			Language.setCurrentLanguage(this, new Intent(this, SearchActivity.class), Language.getCurrentLocale(this));
			finish();
		}

	}

	private void begin() {
		// The database work is posted 2000 ms later and still runs after finish(). It runs on its
		// own thread, as @Background asks, so the next screen is not held up.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						createDatabase();
					}
				}).start();

			}
		}, 2000);
	}

	/**
	 * Fetches the shared DAO and runs one lookup, for element 1 in Polish; the result is not used.
	 */
	@Background
	private void createDatabase() {

		DAO dao = LiteDAO.getInstance(this);
		dao.findElementInfo(1, Language.POLISH);
	}

	/**
	 * Runs only when the show_ads resource is true. The ad is shown from onReceiveAd once it has
	 * loaded.
	 */
	private void startPopup() {
		if (getResources().getBoolean(com.example.chemikpaid.R.bool.show_ads)) {
			AdRequest adRequest = new AdRequest();
			// Begin loading your interstitial.
			interstitial = new InterstitialAd(this, MY_INTERSTITIAL_UNIT_ID);
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(this);
		}
	}

	/**
	 * The remaining listener callbacks take no action.
	 */
	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	public void onLeaveApplication(Ad arg0) {
	}

	public void onPresentScreen(Ad arg0) {
	}

	/**
	 * Shows the interstitial only if it reports ready.
	 */
	public void onReceiveAd(Ad arg0) {
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

}
