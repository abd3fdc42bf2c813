/*
 * Declares the game events that views report to the presenter: round start, element clicks,
 * time-out, sign-out and lifecycle calls.
 */
package com.bk.advance.chemik.game;

import android.os.Bundle;

import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.Presenter;

/**
 * Presenter for all events in game
 */
public interface GamePresenter extends Presenter{
	void onRoundStarted();
	
	void onElementClicked(ComponentElement elem);
	
	void onTimeOut();

	void onPaused();
	
	void onStart();

	void onCreate(Bundle savedInstanceState);

	void onSignOut();
}
