/*
 * Shows three views of a compound's make-up: the atom count of each element, the mass ratio
 * reduced by common factors, and each element's share of the total mass as a percentage.
 * onCreateView renders the formula and then runs the three setters. setMassRatio fills elementMass
 * and compoundMass, which setPercentageRatio divides by, so it must run first. Every setter walks
 * components and their elements in the same nested order, so array slots line up with elements.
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
import java.math.MathContext;
import java.math.RoundingMode;

public class NumericRatioFragment extends SherlockFragment {

	private static final String SEPARATOR = " : ";
	private static final String DASH = " - ";
	private View view;
	private ComponentComposite compound;

	private TextView formula;
	private TextView atomicRatio;
	private TextView massRatio;
	private TextView percentageRatio;

	/**
	 * One rounded integer mass per element occurrence, in walk order; its size comes from
	 * getCompoundLenght, which must be at least the number of occurrences.
	 */
	private int[] elementMass;
	private int compoundMass = 0;

	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new NumericRatioFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			compound = (ComponentComposite) getArguments().getSerializable("name");
		}

		view = inflater.inflate(R.layout.compound_numerical_ratio, null);

		StringBuilder buildedFormula = new StringBuilder();
		compound.draw(buildedFormula, false);

		formula = (TextView) view.findViewById(R.id.compound_numeric_ratio_formula);
		formula.setText(Html.fromHtml(buildedFormula.toString()));
		elementMass = new int[compound.getCompoundLenght()];

		atomicRatio = (TextView) view.findViewById(R.id.compound_numeric_atomic_ratio);
		massRatio = (TextView) view.findViewById(R.id.compound_numeric_ratio_mass_ratio);
		percentageRatio = (TextView) view.findViewById(R.id.compound_numeric_ratio_percentage_ratio);

		setAtomicRatio();
		setMassRatio();
		setPercentageRatio();

		return view;
	}

	private void setAtomicRatio() {
		StringBuilder builder = new StringBuilder();

		for (Component subCompound : compound.getComponents()) { // each subcompound loop
			for (ComponentElement element : subCompound.getComponentElements()) { // each component element loop
				builder.append(subCompound.getElementCound(element.getId())); // get relative quantity
				builder.append(element.getSymbol());
				builder.append(SEPARATOR);
			}
		}
		// Deletes from the start of the last separator up to but not including the final
		// character, so the text ends in a single space; with nothing appended the indexes go
		// negative and delete throws.
		builder.delete(builder.length() - SEPARATOR.length(), builder.length() - 1);
		atomicRatio.setText(builder);
	}

	private void setMassRatio() {
		StringBuilder builder = new StringBuilder();

		compoundMass = 0;
		int index = 0;
		for (Component subCompound : compound.getComponents()) { // each subcompound loop
			for (ComponentElement element : subCompound.getComponentElements()) { // each component element loop
				// Mass is rounded to a whole number HALF_UP and then multiplied by the atom count;
				// masses 1.008 and 15.999 with counts 2 and 1 give 2 and 16, so compoundMass is
				// 18.
				elementMass[index] = BigDecimal.valueOf(element.getMass()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				elementMass[index] *= subCompound.getElementCound(element.getId());
				compoundMass += elementMass[index];
				index++;
			}
		}
		// compoundMass was summed before this reduction, so it stays the unreduced total that
		// setPercentageRatio needs.
		shortenMass();
		
		index = 0;
		for (Component subCompound : compound.getComponents()) { // each subcompound loop
			for (ComponentElement element : subCompound.getComponentElements()) { // each component element loop
				
				builder.append(elementMass[index]);
				builder.append(" ");
				builder.append(element.getSymbol());
				builder.append(SEPARATOR);
				index++;
			}
		}
		builder.delete(builder.length() - SEPARATOR.length(), builder.length() - 1);
		massRatio.setText(builder);
	}

	/**
	 * Divides every entry by each listed factor for as long as all entries are divisible by it:
	 * [2, 16] becomes [1, 8] under 2, and then 1 is not divisible, so the loop moves on. A common
	 * factor not in the list is never removed.
	 */
	private void shortenMass() {
		int[] prime = { 2, 3, 5, 7, 11, 13, 17, 19, 23, 27, 29, 31 };
		boolean everyOneShortened = false;
		
		for (int primeElement : prime) {
			everyOneShortened = false;
			
			while (!everyOneShortened) {

				boolean shorten = true;
				for (int currentElementMass : elementMass) {
					if (currentElementMass % primeElement != 0){
						shorten = false;
						break;
					}
				}
				if (!shorten) {
					break;
				}
				shortAllElementsByPrime(primeElement);
			}
		}

	}

	private void shortAllElementsByPrime(int primeElement) {
		for (int i = 0; i < elementMass.length; i++) {
			elementMass[i] = elementMass[i] / primeElement;
		}
	}
	
	private void setPercentageRatio() {
		StringBuilder builder = new StringBuilder();

		for (Component subCompound : compound.getComponents()) { // each subcompound loop
			for (ComponentElement element : subCompound.getComponentElements()) { // each component element loop
				// Uses the unrounded mass times the count over the rounded integer total, keeping
				// two significant digits before scaling to percent: 2.016 / 18 = 0.112 rounds to
				// 0.11, giving 11%; 15.999 / 18 rounds to 0.89, giving 89%. Percentages therefore
				// need not sum to 100.
				BigDecimal currentElementMass = BigDecimal.valueOf(element.getMass()).multiply(BigDecimal.valueOf(subCompound.getElementCound(element.getId())));
				BigDecimal elementRatio = currentElementMass.divide(BigDecimal.valueOf(compoundMass), new MathContext(2, RoundingMode.HALF_UP));
				elementRatio = elementRatio.multiply(BigDecimal.valueOf(100)).setScale(0, BigDecimal.ROUND_HALF_UP);
				
				builder.append(elementRatio);
				builder.append("%");
				builder.append(DASH);
				builder.append(element.getSymbol());
				builder.append(SEPARATOR);
			}
		}
		builder.delete(builder.length() - SEPARATOR.length(), builder.length() - 1);
		percentageRatio.setText(builder);
	}

}
