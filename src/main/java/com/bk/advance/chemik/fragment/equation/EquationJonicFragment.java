/*
 * Shows a chemical equation twice: as written, and in ionic form, where each compound the database
 * marks as dissociating is split into its first two sub-components joined by a plus sign.
 * onCreateView copies the equation from the arguments, fills the formula bar, then walks the
 * equation again to fill the ions bar. The split rewrites the sub-components' quantity and index
 * in place, which is why the fragment works on a copy.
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
import com.bk.advance.chemik.app.Operation;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.fragment.compound.DisotiationFragment;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Copier;

public class EquationJonicFragment extends SherlockFragment {

	private View view;

	private Equation equation;

	private LinearLayout formulaBar;
	private LinearLayout jonesBar;

	/**
	 * Data access object, obtained in setupDisotiationData and asked whether a compound
	 * dissociates.
	 */
	private DAO dao;

	public static Fragment newInstance(Equation equation) {
		Fragment f = new EquationJonicFragment();

		Bundle args = new Bundle();
		try {
			// the fragment works on its own copy of the equation
			args.putSerializable("t", Copier.cloneThroughSerialize(equation));
		} catch (Exception e) {
			e.printStackTrace();
		}	
		f.setArguments(args);

		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// Each view works on its own copy, so a view made again starts from the stored equation.
		if (getArguments() != null) {
			try {
				equation = Copier.cloneThroughSerialize((Equation) getArguments().getSerializable("t"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		view = inflater.inflate(R.layout.equation_jonic, null);

		formulaBar = (LinearLayout) view.findViewById(R.id.equation_jonic_formula_bar);
		jonesBar = (LinearLayout) view.findViewById(R.id.equation_jonic_jones);
		
		// The formula bar is filled first, while the sub-components still hold their original
		// indices and quantities; the next step changes them.
		drawFormulaElements();
		setupDisotiationData();
		
		return view;
	}

	private void drawFormulaElements(){
		// Items that are neither a Component nor an OperationElement add nothing to the formula
		// bar.
		for (Object obj : equation.getEquation()) {
			if (obj instanceof Component) {
				addCompoundElement(formulaBar, (Component) obj);
			} else if (obj instanceof OperationElement) {
				addOperationElement(formulaBar, (OperationElement) obj);
			}
		}
	}
	
	/**
	 * Shared by both bars: the component writes its formula as HTML into the builder, which is
	 * rendered at size 20 in black and appended to the given group.
	 */
	private void addCompoundElement(ViewGroup viewGroup, Component element) {
		TextView tv = new TextView(getActivity());

		StringBuilder sb = new StringBuilder();
		element.draw(sb, false);
		
		tv.setTextSize(20);
		tv.setTextColor(getResources().getColor(android.R.color.black));
		tv.setText(Html.fromHtml(sb.toString()));

		viewGroup.addView(tv);
	}
	
	private void addOperationElement(ViewGroup viewGroup, OperationElement element) {
		TextView tv = new TextView(getActivity());

		tv.setTextSize(20);
		tv.setTextColor(getResources().getColor(android.R.color.black));
		tv.setText(Html.fromHtml(element.getOperation().getSymbol()));

		viewGroup.addView(tv);
	}
	
	private void setupDisotiationData(){
		dao = LiteDAO.getInstance(getActivity());
		
		// Here every item that is not a Component is cast to OperationElement.
		for (Object obj : equation.getEquation()) {
			if (obj instanceof Component) {
				disotiateElement((Component) obj);
			} else {
				addOperationElement(jonesBar, (OperationElement) obj);
			}
		}
	}

	private void disotiateElement(Component element){
		// A component whose length is 1 is shown unchanged with no database lookup; so is any
		// compound the database, queried by id, does not mark as dissociating.
		if (element.getCompoundLenght() == 1) {
			addCompoundElement(jonesBar, element);
			return;
		}
		
		if (!dao.isDisotiating(element.getId())) {
			addCompoundElement(jonesBar, element);
			return;
		}
		
		disotiateCompound(element);
	}
	
	/**
	 * Takes sub-components 0 and 1 as cation and anion, so a dissociating compound needs at least
	 * two. Each ion's index, multiplied by the compound's quantity, becomes its quantity, and its
	 * index resets to 1: for 3 of a compound whose anion index is 2, the anion ends with quantity
	 * 6 and index 1.
	 */
	private void disotiateCompound(Component element){
		Component kation = element.getComponents().get(0);
		Component anion = element.getComponents().get(1);

		anion.setQuantity(anion.getIndex() * element.getQuantity());
		kation.setQuantity(kation.getIndex() * element.getQuantity());
		
		anion.setIndex(1);
		kation.setIndex(1);

		DisotiationFragment.DisotiationFormulaBuilder builder = new DisotiationFragment.DisotiationFormulaBuilder(getActivity(), 20);
		builder.setSmallTextSize(12f);
		
		// Cation, a plus sign and anion are appended to the ions bar in that order.
		builder.build(jonesBar, kation);
		addOperationElement(jonesBar, new OperationElement(Operation.ADD));
		builder.build(jonesBar, anion);
	}
}
