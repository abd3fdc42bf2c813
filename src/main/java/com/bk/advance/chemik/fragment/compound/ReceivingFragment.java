/*
 * Shows the compound_receiving layout for a compound passed in through newInstance. The compound
 * travels in the fragment arguments under the key "name" and is read back in onCreateView before
 * the layout is inflated.
 */
package com.bk.advance.chemik.fragment.compound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.pro.R;

public class ReceivingFragment extends SherlockFragment {

	private View view;
	private ComponentComposite compound;
	
	/**
	 * The key "name" must match the one onCreateView reads, as in the other compound fragments.
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new ReceivingFragment();

        Bundle args = new Bundle();
        args.putSerializable("name", compound);
        fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        if (getArguments() != null) {
            compound = (ComponentComposite)(getArguments().getSerializable("name"));
        }
		
		view = inflater.inflate(R.layout.compound_receiving, null);
		return view;
	}
}
