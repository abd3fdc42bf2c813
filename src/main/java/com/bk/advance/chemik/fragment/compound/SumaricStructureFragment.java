/*
 * Shows a compound's name and its formula. newInstance passes the compound through the fragment
 * arguments under the key "name". onCreateView reads it back, asks the compound to write its
 * formula markup into a StringBuilder, and renders that text with Html.fromHtml.
 */
package com.bk.advance.chemik.fragment.compound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.pro.R;

public class SumaricStructureFragment extends SherlockFragment {
	
	private View view;
	private ComponentComposite compound;
	
	private TextView compoundName;
	private TextView compoundFormula;

	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new SumaricStructureFragment();

        Bundle args = new Bundle();
        args.putSerializable("name", compound);
        fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        // The compound is dereferenced unchecked below, so this fragment must be created through
        // newInstance.
        if (getArguments() != null) {
            compound = (ComponentComposite)(getArguments().getSerializable("name"));
        }
		
		view = inflater.inflate(R.layout.compound_sumaric_structure, null);
		compoundName = (TextView) view.findViewById(R.id.compound_sumaric_structure_name);
		compoundFormula = (TextView) view.findViewById(R.id.compound_sumaric_structure_formula);
		
		compoundName.setText(compound.getName());
		StringBuilder builder = new StringBuilder();
		// draw appends into the builder rather than returning a string; Html.fromHtml then turns
		// any tags it wrote into styled text.
		compound.draw(builder, false);
		compoundFormula.setText(Html.fromHtml(builder.toString()));
		
		return view;
	}
}
