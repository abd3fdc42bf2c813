/*
 * Game-over screen whose restart button starts a new round through the presenter.
 */
package com.bk.advance.chemik.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Presenter;
import com.bk.advance.chemik.game.GamePresenter;
import com.bk.advance.chemik.pro.R;

public class GameOverFragmentImpl extends SherlockFragment implements GameOverFragment{

	private View root;
	private View restartButton;
	
	private GamePresenter presener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.game_over_menu, container, false);

		restartButton = root.findViewById(R.id.game_restart_button);
		restartButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setPresenter must have run before a click, or this throws NullPointerException.
				presener.onRoundStarted();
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
		// Any presenter passed in must be a GamePresenter, or the cast throws.
		this.presener = (GamePresenter) presenter;
		
	}
}
