/*
 * Holds an equation for the moles-of-reagents screen. newInstance stores the equation under the
 * key "t" without calling Copier. onCreateView reads it back when arguments exist, inflates the
 * layout and returns it.
 */
package com.bk.advance.chemik.fragment.equation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Equation;
import com.bk.advance.chemik.pro.R;

public class EquationMoleReagentsFragment extends SherlockFragment {

	private View view;

	private Equation equation;

	public static Fragment newInstance(Equation equation) {
		Fragment f = new EquationMoleReagentsFragment();

		Bundle args = new Bundle();
		args.putSerializable("t", equation);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// getArguments returns null when no arguments were set, so the equation is read only when
		// they exist.
		if (getArguments() != null) {
			equation = (Equation) getArguments().getSerializable("t");
		}

		view = inflater.inflate(R.layout.equation_mole_reagents, null);

		return view;
	}

}
