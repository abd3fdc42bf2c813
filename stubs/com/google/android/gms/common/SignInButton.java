/*
 * Stand-in for the class of the same name in Google Play services, which is not served to this
 * build. It is a plain button; what a tap does is up to its click listener, and no sign-in ever
 * succeeds.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Google sign-in button, usable from a layout.
 */
public class SignInButton extends Button {

	public SignInButton(Context context) {
		super(context);
	}

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
