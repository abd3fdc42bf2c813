/*
 * Classifies the bond of a compound from the electronegativity difference of its two elements.
 * onCreateView picks a layout by the size of the compound's element list: two elements get the
 * full analysis, three get a fixed layout with nothing filled in, and any other size throws a
 * RuntimeException. In the two-element path calculateBondType must run before printCalculations,
 * since it sets the two electronegativities and the rounded delta that printCalculations prints,
 * and printCalculations may swap the two values in the fields.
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
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.pro.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class CompoundBondTypeFragment extends SherlockFragment{
	
	private View view;
	private TextView bondType;
	private TextView calculations;
	/**
	 * Codes stored in calculatedBondType for the three outcomes of calculateBondType.
	 */
	private static final int BOND_TYPE_JOINIC = 1;
	private static final int BOND_TYPE_POLARISED = 2;
	private static final int BOND_TYPE_NONPOLARISED = 3;
	
	private double firstElectroNegativity;
	private double secondElectroNegativity;
	/**
	 * Absolute electronegativity difference, rounded to two decimals by calculateBondType.
	 */
	private double delta;
	private int calculatedBondType;
	private ComponentComposite compound;

	
	public static Fragment newInstance(ComponentComposite compound){
		Fragment fragment = new CompoundBondTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments() != null){
			compound =  (ComponentComposite) getArguments().getSerializable("name");
		}
		
		View view;
		if(compound.getElementsList().size() == 2){
			view = doubleElementCompoundInfo(inflater);
		}else if(compound.getElementsList().size() == 3){
			view = threeElementCompoundInfo(inflater);
		}else{
			throw new RuntimeException("Unsupported compound lenght with lenght: "	 + compound.getElementsList().size());
		}
		return view;
		
	}
	
	private View threeElementCompoundInfo(LayoutInflater inflater) {
		return inflater.inflate(R.layout.compound_bond_type_3, null);
	}

	private View doubleElementCompoundInfo(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.compound_bond_type, null);
		
		TextView formula = (TextView)view.findViewById(R.id.compound_bond_type_formula);
		bondType = (TextView)view.findViewById(R.id.compound_bond_type_result);
		calculations = (TextView)view.findViewById(R.id.compound_bond_type_calculation);
		
		StringBuilder builder = new StringBuilder();
		compound.draw(builder, false);
		
		formula.setText(Html.fromHtml(builder.toString()));
		
		calculateBondType();
		printCalculations();
		return view;
	}
	
	/**
	 * Shows the electronegativity difference calculation,
	 * higher value first
	 */
	private void printCalculations(){
		StringBuilder builder = new StringBuilder();
		builder.append("&Delta;E = ");
		// Strictly greater: equal values take the else branch, where the swap leaves the numbers
		// unchanged.
		if(firstElectroNegativity > secondElectroNegativity){
			appendSymbol(builder, compound.getElementsList().get(0));
			builder.append(" - ");
			appendSymbol(builder, compound.getElementsList().get(1));
		}else{
			appendSymbol(builder, compound.getElementsList().get(1));
			builder.append(" - ");
			appendSymbol(builder, compound.getElementsList().get(0));
			// Swaps the fields so the numeric part also reads larger minus smaller; the fields
			// stay swapped after this call.
			double temp = firstElectroNegativity;
			firstElectroNegativity = secondElectroNegativity;
			secondElectroNegativity = temp;
		}
		
		builder.append(" = ");
		builder.append(firstElectroNegativity);
		// No space after the minus, so the output reads like 3.16 -0.93.
		builder.append(" -");
		builder.append(secondElectroNegativity);
		builder.append(" = ");
		builder.append("<b>");
		// new BigDecimal(delta) holds the exact binary value of the double, and the MathContext
		// keeps two significant digits, not two decimals: 2.23 prints as 2.2 and 0.35 as 0.35.
		builder.append(new BigDecimal(delta).round(new MathContext(2, RoundingMode.HALF_UP)));
		builder.append("</b>");
		calculations.setText(Html.fromHtml(builder.toString()));
	}
	
	private void appendSymbol(StringBuilder builder, ComponentElement element){
		builder.append("E<sub><small><small>");
		builder.append(element.getSymbol());
		builder.append("</small></small></sub>");
 	}
	
	/**
	 * Calculates bond type of the compound
	 */
	private void calculateBondType(){
		// Values come from getComponentElements at positions 0 and 1, while printCalculations
		// takes the symbols from getElementsList at the same positions.
		firstElectroNegativity = compound.getComponentElements().get(0).getElectronegativity();
		secondElectroNegativity = compound.getComponentElements().get(1).getElectronegativity();
		// Rounded to the two decimals of the table, so 0.4 and 1.7 fall on their limits.
		delta = Math.round(Math.abs(firstElectroNegativity - secondElectroNegativity) * 100) / 100.0;
		// Above 1.7 is ionic, 0.4 to 1.7 inclusive is polarised covalent, and below 0.4 is
		// non-polarised covalent. Electronegativities 0.93 and 3.16 give 2.23, so ionic; 2.20 and
		// 2.55 give 0.35, so non-polarised.
		if(delta > 1.7){
			bondType.setText(getResources().getString(R.string.compound_bond_type_jon));
			calculatedBondType = BOND_TYPE_JOINIC;
		}else if(delta <= 1.7 && delta >= 0.4){
			bondType.setText(getResources().getString(R.string.compound_bond_type_covalent_polarised));
			calculatedBondType = BOND_TYPE_POLARISED;
		}else{
			bondType.setText(getResources().getString(R.string.compound_bond_type_covalent_nopolarised));
			calculatedBondType = BOND_TYPE_NONPOLARISED;
		}
	}

}
