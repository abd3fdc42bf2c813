/*
 * Shows a four-column table of how many atoms a chosen number of molecules holds. onCreateView
 * reads the compound from the "name" argument, renders its formula, sets a picker to 1–20 and
 * calls setupTable, which adds one cell per element to the first and fourth columns and a single
 * cell to the second and third. onValueChange then rewrites the molecule count, the atom total and
 * each fourth-column cell in place. setupTable must run first, since onValueChange writes to the
 * views it created and finds the fourth-column cells by position, walking components and elements
 * in the same order setupTable did.
 */
package com.bk.advance.chemik.fragment.compound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.pro.R;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Fragment showing atomic structure of a molecule
 * 
 * 
 */
public class AtomicStructureFragment extends SherlockFragment implements
		NumberPicker.OnValueChangeListener {

	private View view;
	private ComponentComposite compound;
	private NumberPicker numberPicker;
	private TextView numberOfMolecules;
	private TextView compoundFormula;

	/**
	 * Atoms in one molecule, summed by setupTable and multiplied by the picker value to get the
	 * total.
	 */
	private int totalMoleculeAtomsCount;
	/**
	 * Stays 1; setupTable uses it to scale the first values it writes into columns 2–4.
	 */
	private int moleculesCount = 1;

	/**
	 * Fourth-column text views in the order components and elements were walked, so onValueChange
	 * can reach each one by index.
	 */
	private List<TextView> atomsCount = new ArrayList<TextView>();
	
	private LinearLayout column1;
	private LinearLayout column2;
	private LinearLayout column3;
	private LinearLayout column4;
	
	private TextView tableNumberOfMolecules;
	private TextView tableAtomsSum;

	/**
	 * Provides new instance of the Fragment
	 * 
	 * @param compound
	 *            containing information about compound shown on the table
	 * @return new instance of Fragment
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new AtomicStructureFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			compound = (ComponentComposite) getArguments().getSerializable(
					"name");
		}

		view = inflater.inflate(R.layout.compound_atomic_structure, null);

		numberPicker = (NumberPicker) view
				.findViewById(R.id.compound_atomic_scructure_compound_number_picker);
		numberOfMolecules = (TextView) view
				.findViewById(R.id.compound_atomic_scructure_number_of_molecules);
		compoundFormula = (TextView) view
				.findViewById(R.id.compound_atomic_scructure_compound_formula);
		
		column1 = (LinearLayout)view.findViewById(R.id.compound_atomic_structure_column_1);
		column2 = (LinearLayout)view.findViewById(R.id.compound_atomic_structure_column_2);
		column3 = (LinearLayout)view.findViewById(R.id.compound_atomic_structure_column_3);
		column4 = (LinearLayout)view.findViewById(R.id.compound_atomic_structure_column_4);

		StringBuilder formula = new StringBuilder();
		compound.draw(formula, false);

		compoundFormula.setText(Html.fromHtml(formula.toString()));

		// Initialize number picker
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(20);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setOnValueChangedListener(this);

		numberPicker
				.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		setupTable();
		// Overwrites columns 2–4 for the starting value 1, matching what setupTable wrote.
		onValueChange(numberPicker, 1, 1);
		return view;
	}

	/**
	 * Fills four columns: per-molecule counts per element, molecule count, atom total, and counts
	 * scaled by molecules. Views are only appended, never cleared; the list of the fourth column's
	 * views starts again, as a view made again has new ones.
	 */
	private void setupTable() {

		totalMoleculeAtomsCount = 0;
		atomsCount.clear();
		for (Component compoundElement : compound.getComponents()) {
			for (ComponentElement element : compoundElement
					.getComponentElements()) {
				// Labels use getName, not the symbol. For one component holding hydrogen 2 and
				// oxygen 1, the total becomes 3; at 4 molecules column 3 later shows 12 and column
				// 4 shows the hydrogen name - 8 and the oxygen name - 4.
				int atomCount = compoundElement.getElementCound(element.getId());
				totalMoleculeAtomsCount += atomCount;
				
				column1.addView(createCell(createTextView(new StringBuilder(String.valueOf(element
						.getName())).append(" - ")
						.append(String.valueOf(atomCount)).toString())));
				
				TextView elementAtomCount = createTextView(new StringBuilder(String.valueOf(element
						.getName())).append(" - ")
						.append(String.valueOf(moleculesCount * atomCount))
						.toString());
				atomsCount.add(elementAtomCount);
				column4.addView(createCell(elementAtomCount));
			}
		}
		
		tableNumberOfMolecules = createTextView(String.valueOf(moleculesCount));
		View molecules = createCell(tableNumberOfMolecules);
		// Stretches the single cell in columns 2 and 3 to fill its column's height; createCell has
		// already set LinearLayout params on the cell, so getLayoutParams is not null here.
		molecules.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		column2.addView(molecules);
		
		tableAtomsSum = createTextView(String.valueOf(totalMoleculeAtomsCount * moleculesCount));
		View atoms = createCell(tableAtomsSum);
		atoms.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		column3.addView(atoms);
	}

	

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The header count and the table's count show the same value.
		numberOfMolecules.setText(String.valueOf(newVal));
		tableNumberOfMolecules.setText(String.valueOf(newVal));
		tableAtomsSum.setText(String.valueOf(totalMoleculeAtomsCount * newVal));
		// Position in atomsCount; it advances once per element in the same nested order setupTable
		// used, so each cell gets its own element's count × newVal.
		int index = 0;
		for (Component compoundElement : compound.getComponents()) {
			for (ComponentElement element : compoundElement
					.getComponentElements()) {
				atomsCount.get(index).setText(new StringBuilder(String.valueOf(element
						.getName())).append(" - ")
						.append(String.valueOf(compoundElement.getElementCound(element
						.getId()) * newVal)).toString());
				index++;
			}
		}
		
		
	}
	
	/**
	 * Wraps a text view in a full-width bordered cell with 3-pixel padding and centred content;
	 * the border drawable forms the table's grid lines.
	 */
	private View createCell(TextView textView){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout cell = new LinearLayout(getActivity());
		cell.setLayoutParams(params);
		cell.setPadding(3, 3, 3, 3);
		cell.setBackgroundResource(R.drawable.black_border);
		cell.setGravity(Gravity.CENTER);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.addView(textView);
		return cell;
	}
	
	/**
	 * Text is black at size 12 in scaled pixels, the default unit of setTextSize; getActivity and
	 * getResources need the fragment to be attached.
	 */
	private TextView createTextView(String text){
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(android.R.color.black));
		textView.setTextSize(12);
		return textView;
	}
}
