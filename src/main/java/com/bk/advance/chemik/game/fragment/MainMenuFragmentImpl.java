/*
 * Start screen with one button that begins a round through the presenter; unlike the other game
 * fragments it extends the plain support Fragment.
 */
package com.bk.advance.chemik.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bk.advance.chemik.app.Presenter;
import com.bk.advance.chemik.game.GamePresenter;
import com.bk.advance.chemik.pro.R;

/**
 * Implementation of main menu fragment
 */
public class MainMenuFragmentImpl extends Fragment implements MainMenuFragment {

	private View root;
	private GamePresenter presenter;
	private View startButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.game_menu, container, false);
		startButton = root.findViewById(R.id.game_start_button);
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs setPresenter to have been called first, otherwise the click throws
				// NullPointerException.
				presenter.onRoundStarted();
			}
		});
		return root;
	}

	@Override
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void setPresenter(Presenter presenter) {
		// Cast fails with ClassCastException for any presenter that is not a GamePresenter.
		this.presenter = (GamePresenter) presenter;
	}

}
