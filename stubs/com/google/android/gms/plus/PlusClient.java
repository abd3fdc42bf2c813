/*
 * Stand-in for the class of the same name in Google Play services, which is not served to this
 * build. The client is never connected, so the user is never signed in.
 */
package com.google.android.gms.plus;

import android.content.Context;

/**
 * Client of the Google+ sign-in.
 */
public class PlusClient {

	public PlusClient(Context context) {
	}

	/**
	 * There is no service to connect to, so the client stays disconnected.
	 */
	public void connect() {
	}

	public boolean isConnected() {
		return false;
	}
}
