/*
 * Shows the mass of a chosen number of molecules of one compound. newInstance stores the compound
 * under the "name" argument, and onCreateView reads it back, renders the formula and sets up a
 * picker limited to 1–20. Every picker change goes through onValueChange, which fills three texts:
 * the count, the total from calculateMass in u, and the HTML worked equation from
 * printCalculations. onCreateView needs the compound in its arguments, since it draws it without a
 * null check, and it calls onValueChange once with 1 so the screen is filled before the user
 * touches the picker.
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
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.pro.R;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class AtomicMassFragment extends SherlockFragment implements NumberPicker.OnValueChangeListener{

	private View view;
	private ComponentComposite compound;
	private NumberPicker numberPicker;
	private TextView numberOfMolecules;
	private TextView resultInU;
	private TextView compoundFormula;
	private TextView calculations;
	
	private static final Object MASS_SYMBOL = "M";
	private static final Object EQUATION_SYMBOL = " = ";

	
	public static Fragment newInstance(ComponentComposite compound){
		Fragment fragment = new AtomicMassFragment();
		Bundle bundle = new Bundle();
		// The whole compound travels as a Serializable under the key "name", the same key
		// onCreateView reads back.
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
		
		view = inflater.inflate(R.layout.compound_atomic_mass, null);
		
		numberPicker = (NumberPicker)view.findViewById(R.id.compound_atomic_mass_compound_number_picker);
		numberOfMolecules = (TextView)view.findViewById(R.id.compound_atomic_mass_number_of_molecules);
		resultInU = (TextView) view.findViewById(R.id.compound_atomic_mass_result);
		compoundFormula = (TextView)view.findViewById(R.id.compound_atomic_mass_compound_formula);
		calculations = (TextView)view.findViewById(R.id.compound_atomic_mass_calculation);
		
		
		StringBuilder formula = new StringBuilder();
		compound.draw(formula, false);
		
		compoundFormula.setText(Html.fromHtml(formula.toString()));
		
		// Initialize number picker
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(20);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setOnValueChangedListener(this);
		
		// Keeps the picker's child views from taking focus, so its inner text field does not grab
		// input focus; value changes still arrive through the listener.
		numberPicker.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Fills the count, result and equation for the picker's starting value of 1 before any
		// user input.
		onValueChange(numberPicker, 1, 1);
		return view;
	}
	
	/**
	 * Adds molecules × count × mass for every element of every component, accumulating in
	 * BigDecimal. An element listed in two components is added once per component, each time with
	 * that component's count. For 2 molecules of one component with hydrogen at count 2 and mass
	 * 1.008 and oxygen at count 1 and mass 15.999, it adds 2·2·1.008 and 2·1·15.999, totalling
	 * 36.03.
	 */
	private BigDecimal calculateMass(int molecules){
		BigDecimal tempValue = BigDecimal.ZERO;
		for(Component compoundElement : compound.getComponents()){
			for(ComponentElement element : compoundElement.getComponentElements()){
				tempValue = tempValue.add(BigDecimal.valueOf(molecules).multiply(BigDecimal.valueOf(compoundElement.getElementCound(element.getId()))).multiply(BigDecimal.valueOf(element.getMass())));
			}
		}
		return tempValue;
	}
	
	
	
	/**
	 * Builds two HTML lines: the symbolic form, M of the compound = n * (M of each element * count
	 * + ...), then the same equation with each element's mass put in. Both loops walk the keySet
	 * of one unchanged HashMap, so the elements appear in the same order on both lines even though
	 * that order is not defined.
	 */
	private String printCalculations(int molecules){
		Map<ComponentElement, Integer> elementCount = new HashMap<ComponentElement, Integer>();
		
		for(Component compoundElement : compound.getComponents()){
			for(ComponentElement element : compoundElement.getComponentElements()){
				elementCount.put(element, compoundElement.getElementCound(element.getId()));
			}
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append(MASS_SYMBOL);
		builder.append(" <small><sub>");
		compound.draw(builder, false);
		builder.append(" </sub></small>");
		builder.append(EQUATION_SYMBOL);
		builder.append(molecules);
		builder.append(" * ( ");
		for(ComponentElement element : elementCount.keySet()){
			builder.append(MASS_SYMBOL);
			builder.append(" <small><sub>");
			builder.append(element.getSymbol());
			builder.append("</sub></small> * ");
			builder.append(elementCount.get(element));
			builder.append(" +");
		}
		
		// Drops the '+' left after the last term; with no elements it drops the space after the
		// opening bracket instead.
		builder.deleteCharAt(builder.length() -1);
		
		builder.append(")");
		builder.append("<br>");
		
		builder.append(MASS_SYMBOL);
		builder.append(" <small><sub>");
		compound.draw(builder, false);
		builder.append(" </sub></small>");
		builder.append(EQUATION_SYMBOL);
		builder.append(molecules);
		builder.append(" * (");
		for(ComponentElement element : elementCount.keySet()){
			builder.append(" ");
			builder.append(element.getMass());
			builder.append(" * ");
			builder.append(elementCount.get(element));
			builder.append(" +");
		}
		builder.deleteCharAt(builder.length() -1);
		builder.append(" ) ");
		
		
		
		return builder.toString();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Shows the count followed by M, for example 3M.
		numberOfMolecules.setText(String.format("%dM", newVal));
		// Appends u, the atomic mass unit, to the BigDecimal's string form.
		resultInU.setText(new StringBuilder(calculateMass(newVal).toString()).append("u").toString());
		calculations.setText(Html.fromHtml(printCalculations(newVal)));
	}
}
