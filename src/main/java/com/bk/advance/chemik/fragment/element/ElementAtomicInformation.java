/*
 * Shows an element's atomic counts on one screen. newInstance stores the element in the fragment
 * arguments under the key "element". onCreateView reads it back, inflates the layout, looks up six
 * text views and fills each one from a single getter of the element.
 */
package com.bk.advance.chemik.fragment.element;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.pro.R;

public class ElementAtomicInformation extends SherlockFragment {

	/**
	 * Read again from the arguments on each onCreateView instead of coming through a constructor,
	 * so a fragment rebuilt from its arguments by the framework gets the same element.
	 */
	private ElementInfo element;
	private TextView elementName;
	private TextView elementSymbol;
	private TextView elementProtons;
	private TextView elementElectrons;
	private TextView elementValenceElectrons;
	private TextView elementShells;

	private View body;

	/**
	 * The key written here must match the one read in onCreateView; otherwise getSerializable
	 * yields null and the first getter call fails.
	 */
	public static Fragment newInstance(ElementInfo element) {
		Fragment f = new ElementAtomicInformation();

		Bundle args = new Bundle();
		args.putSerializable("element", element);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		body = inflater.inflate(R.layout.element_atomic_information, null);

		element = (ElementInfo) getArguments().getSerializable("element");
		
		elementSymbol = (TextView) body.findViewById(R.id.atom_info_element_symbol);
		elementName = (TextView) body.findViewById(R.id.atom_info_element_name);
		
		elementProtons = (TextView) body.findViewById(R.id.atom_info_element_protons);
		elementElectrons = (TextView) body.findViewById(R.id.atom_info_element_electrons);
		elementValenceElectrons = (TextView) body.findViewById(R.id.atom_info_element_valence_electrons);
		elementShells = (TextView) body.findViewById(R.id.atom_info_element_valence_shels);
		
		elementSymbol.setText(element.getSymbol());
		elementName.setText(element.getName());
		
		// Counts go to setText exactly as the getters return them, with no formatting here.
		elementProtons.setText(element.getProtonsCount());
		elementElectrons.setText(element.getElectronsCount());
		elementValenceElectrons.setText(element.getValenceElectronsCount());
		elementShells.setText(element.getShellsCount());
		
		return body;
	}

}
