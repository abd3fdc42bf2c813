/*
 * Hosts the structure drawing of a compound in a white, full-size LinearLayout. onCreateView
 * builds the root and a CompoundStructurePanel for the compound read from the "name" argument but
 * does not attach the panel; onResume attaches it, so the panel appears only once the fragment
 * resumes.
 */
package com.bk.advance.chemik.fragment.compound;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.activity.app.structure.CompoundStructurePanel;
import com.bk.advance.chemik.app.ComponentComposite;

public class CompoundStructureFragment extends SherlockFragment{

	private ComponentComposite compound;
	private CompoundStructurePanel cPanel;
	private LinearLayout rootLayout;
	
	/**
	 * Provides new fragment
	 * @param compound - object which's structure shell be drawn
	 * @return new instance of Fragment
	 */
	public static Fragment newInstance(ComponentComposite compound){
		Fragment fragment = new CompoundStructureFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = new LinearLayout(getActivity());
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setBackgroundColor(Color.WHITE);
		
		if(getArguments() != null){
			compound =  (ComponentComposite) getArguments().getSerializable("name");
		}
		
		cPanel = new CompoundStructurePanel(getActivity(), compound);
		cPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Puts the panel's surface above the window and gives it a transparent pixel format, so
		// undrawn areas show the white root behind it.
		cPanel.setZOrderOnTop(true);
		cPanel.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Keeps this fragment instance, with its fields, across activity re-creation such as
        // rotation.
        setRetainInstance(true);
		return rootLayout;
	}

	/*
	 * (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockFragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The panel may still be a child from an earlier resume; adding a view that already has a
		// parent throws, so the root is emptied first.
		rootLayout.removeAllViews();
		rootLayout.addView(cPanel);
		
	}
}
