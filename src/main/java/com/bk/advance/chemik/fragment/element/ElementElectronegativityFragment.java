/*
 * Shows an element's symbol and its electronegativity. newInstance stores the element in the
 * fragment arguments, and onCreateView reads it back and fills two text views from it.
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

public class ElementElectronegativityFragment extends SherlockFragment {
	
	private ElementInfo element;

	private TextView elementSymbol;
	private TextView elementValue;

	private View body;
	
	
	public static Fragment newInstance(ElementInfo element) {
		Fragment f = new ElementElectronegativityFragment();

		Bundle args = new Bundle();
		args.putSerializable("element", element);
		f.setArguments(args);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		body = inflater.inflate(R.layout.element_electronegativity, null);
		
		element = (ElementInfo) getArguments().getSerializable("element");
		
		elementSymbol = (TextView) body.findViewById(R.id.element_electronegativity_symbol);
		elementValue = (TextView) body.findViewById(R.id.elemement_electronegativity_value);
		
		elementSymbol.setText(element.getSymbol());
		// String.valueOf turns whatever the getter returns into text before it is displayed, so
		// the view shows the value itself.
		elementValue.setText(String.valueOf(element.getElectronegativity()));
		
		return body;
	}

}
