/*
 * Shows the current target element's symbol, name and id in three text views found once in
 * onCreateView. The presenter calls showElement for each new element, so that call must come after
 * the view is created.
 */
package com.bk.advance.chemik.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.Presenter;
import com.bk.advance.chemik.game.GamePresenter;
import com.bk.advance.chemik.pro.R;

/**
 * Fragment implementation for Element view component
 *
 */
public class ElementFragmentImpl extends SherlockFragment implements ElementFragment{

	private View root;
	/**
	 * Stored for the view contract; any presenter passed in must be a GamePresenter.
	 */
	private GamePresenter presenter;
	
	private TextView elementSymbol;
	private TextView elementName;
	private TextView elementAtomic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.game_element, container, false);
		
		elementSymbol = (TextView) root.findViewById(R.id.game_element_symbol);
		elementName = (TextView) root.findViewById(R.id.game_element_name);
		elementAtomic = (TextView) root.findViewById(R.id.game_element_atomic);
		
		return root;
	}

	@Override
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void setPresenter(Presenter presenter) {
		// Passing a presenter that is not a GamePresenter throws ClassCastException here.
		this.presenter = (GamePresenter) presenter;
		
	}

	@Override
	public void showElement(ComponentElement element) {
		elementSymbol.setText(element.getSymbol());
		elementName.setText(element.getName());
		// The id is shown in the field the layout names as atomic, converted to text.
		elementAtomic.setText(String.valueOf(element.getId()));
	}


}
