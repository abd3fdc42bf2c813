/*
 * Fragment built on the action-bar library's fragment class whose onCreateView returns null, so it
 * supplies no view of its own.
 */
package com.bk.advance.chemik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;

public class ElementMenu extends SherlockFragment {

	private View root;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

}
