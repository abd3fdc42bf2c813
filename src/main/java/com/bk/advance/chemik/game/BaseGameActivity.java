package com.bk.advance.chemik.game;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

/**
 * Base of game screens that use the games and plus clients. A sign-in started by the user ends
 * in {@link #onSignInSucceeded()} when both clients are connected, or in
 * {@link #onSignInFailed()} otherwise.
 */
public abstract class BaseGameActivity extends SherlockFragmentActivity {

	private GamesClient gamesClient;
	private PlusClient plusClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamesClient = new GamesClient(this);
		plusClient = new PlusClient(this);
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public PlusClient getPlusClient() {
		return plusClient;
	}

	/**
	 * Connects both clients and reports the outcome.
	 */
	public void beginUserInitiatedSignIn() {
		plusClient.connect();
		gamesClient.connect();
		if (plusClient.isConnected() && gamesClient.isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	/**
	 * Called when a sign-in attempt did not connect the clients.
	 */
	public abstract void onSignInFailed();

	/**
	 * Called when a sign-in attempt connected the clients.
	 */
	public abstract void onSignInSucceeded();
}
