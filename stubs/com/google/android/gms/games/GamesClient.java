/*
 * Stand-in for the class of the same name in Google Play services, which is not served to this
 * build. The client is never connected, so it is never signed in and every call that needs a
 * connection throws IllegalStateException, as the real client does when it is not connected.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

/**
 * Client of the games service: leaderboards and scores.
 */
public class GamesClient {

	public GamesClient(Context context) {
	}

	/**
	 * There is no service to connect to, so the client stays disconnected.
	 */
	public void connect() {
	}

	public boolean isConnected() {
		return false;
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		throw notConnected();
	}

	public void submitScore(String leaderboardId, long score) {
		throw notConnected();
	}

	private IllegalStateException notConnected() {
		return new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
	}
}
