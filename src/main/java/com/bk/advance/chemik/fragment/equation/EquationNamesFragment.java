/*
 * Shows a chemical equation in one bar and, under it, matching names in a second bar. onCreateView
 * reads the equation from the arguments and walks its items once. Each compound adds its formula
 * to the first bar and its name to the second, and each operation adds its symbol to both, so the
 * two bars receive one view per item in the same order.
 */
package com.bk.advance.chemik.fragment.equation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.Equation;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.pro.R;

public class EquationNamesFragment extends SherlockFragment {

	private View view;

	private Equation equation;

	private LinearLayout formulaBar;
	private LinearLayout namesBar;

	public static Fragment newInstance(Equation equation) {
		Fragment f = new EquationNamesFragment();

		Bundle args = new Bundle();
		args.putSerializable("t", equation);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// The equation must be set here before drawFormulaElements iterates over it.
		if (getArguments() != null) {
			equation = (Equation) getArguments().getSerializable("t");
		}

		view = inflater.inflate(R.layout.equation_names, null);
		
		formulaBar = (LinearLayout) view.findViewById(R.id.equation_names_formula_bar);
		namesBar   = (LinearLayout) view.findViewById(R.id.equation_names_formula_names);

		drawFormulaElements();

		return view;
	}

	private void drawFormulaElements(){
		// Items of any other type add nothing to either bar.
		for (Object obj : equation.getEquation()) {
			if (obj instanceof Component) {
				addCompoundElement((Component) obj);
			} else if (obj instanceof OperationElement) {
				addOperationElement((OperationElement) obj);
			}
		}
	}
	
	private void addCompoundElement( Component element) {
		TextView tv = new TextView(getActivity());

		StringBuilder sb = new StringBuilder();
		// The component writes its formula as HTML into the builder, which is parsed before
		// display.
		element.draw(sb, false);
		
		tv.setTextSize(20);
		tv.setTextColor(getResources().getColor(android.R.color.black));
		tv.setText(Html.fromHtml(sb.toString()));

		formulaBar.addView(tv);
		
		TextView compoundName = new TextView(getActivity());
		compoundName.setTextSize(16);
		compoundName.setTextColor(getResources().getColor(android.R.color.black));
		compoundName.setText(getCompoundName(element));
		// Ten pixels of padding on each side keep neighbouring names apart.
		compoundName.setPadding(10, 0, 10, 0);
		namesBar.addView(compoundName);
	}
	
	/**
	 * A compound with exactly one sub-component shows that sub-component's name; any other size,
	 * including zero, falls back to the compound's own name.
	 */
	private CharSequence getCompoundName(Component element){
		if (element.getComponents().size() == 1) {
			return element.getComponents().get(0).getName();
		} else {
			return element.getName();
		}	
	}

	private void addOperationElement(OperationElement element) {
		TextView tv = new TextView(getActivity());

		tv.setTextSize(20);
		tv.setTextColor(getResources().getColor(android.R.color.black));
		tv.setText(Html.fromHtml(element.getOperation().getSymbol()));

		formulaBar.addView(tv);
		
		// The symbol is repeated in the names bar so operators separate the names just as they
		// separate the formulas.
		TextView tv2 = new TextView(getActivity());
		tv2.setTextSize(20);
		tv2.setTextColor(getResources().getColor(android.R.color.black));
		tv2.setText(Html.fromHtml(element.getOperation().getSymbol()));
		tv2.setVisibility(View.VISIBLE);
		tv2.setPadding(10, 0, 10, 0);

		namesBar.addView(tv2);
	}
}
