/*
 * Shows how a serialized compound dissociates into a cation and an anion, based on its id and a
 * database check. onCreateView picks one of four layouts: a formula with an autodissociation note,
 * a static layout, a formula marked as not dissociating, or an interactive view. In the
 * interactive view a 1–9 number picker scales the dissociation equation. onValueChange and
 * setupTableData temporarily change the shared anion and kation components to draw them as
 * standalone ions, then restore their original indices. The nested builder lays out an ion as a
 * row of views with a charge superscript.
 */
package com.bk.advance.chemik.fragment.compound;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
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
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.pro.R;

import net.simonvt.numberpicker.NumberPicker;

public class DisotiationFragment extends SherlockFragment implements NumberPicker.OnValueChangeListener {

	/**
	 * Stores the compound under the key "name", which onCreateView reads back; the fragment needs
	 * these arguments, because compound is dereferenced right after.
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new DisotiationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}

	private static final String DISOTIATION_TAG = "Diso";

	/**
	 * Holds the root inflated by whichever setup method ran; the disotiating setup looks up its
	 * child views here, so it must be inflated first.
	 */
	private View view;
	private ComponentComposite compound;
	private NumberPicker numberPicker;
	private TextView compoundForumla;

	private LinearLayout formulaAnion;
	private LinearLayout formulaKation;
	private LinearLayout tableAnionStructure;
	private TextView tableAnionName;
	private TextView tableAnionValence;
	private LinearLayout tableKationStructure;
	private TextView tableKationName;
	private TextView tableKationValence;
	private Component anion;
	private Component kation;
	/**
	 * Original subscripts of the ions in the compound, captured once so that every temporary index
	 * or quantity change can be undone.
	 */
	private int anionIndex;
	private int kationIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (getArguments() != null) {
			compound = (ComponentComposite) getArguments().getSerializable("name");
		}

		DAO dao = LiteDAO.getInstance(getActivity());

		// Id 361 is singled out and shown with the autodissociation string instead of the
		// dissociation table.
		if (compound.getId() == 361) {
			setupWaterFragment(inflater);
			return view;
		} else if (isOxide()) {
			// Returned directly without assigning view, so no picker or ion fields are set up for
			// this branch.
			return inflater.inflate(R.layout.compound_bond_type_3, null);
		} else {
			if (!dao.isDisotiating(compound.getId())) {
				setupFragmentForNotDisotiatingCompound(inflater);
			} else {
				view = inflater.inflate(R.layout.compound_disotiation, null);
				setupFragmentDisotiatingCompound();
			}
			return view;
		}

	}

	private boolean isOxide() {
		// Both bounds are exclusive, so ids 119 through 275 match.
		return compound.getId() > 118 && compound.getId() < 276;
	}

	private void setupWaterFragment(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.compound_no_disotiation, null);

		StringBuilder builder = new StringBuilder();
		compound.draw(builder, false);

		TextView formula = (TextView) view.findViewById(R.id.compound_no_disotiation_formula);
		formula.setText(Html.fromHtml(builder.toString()));

		TextView reply = (TextView) view.findViewById(R.id.compound_no_disotiation);
		reply.setText(getResources().getString(R.string.compound_disotiation_autodisotiation));
	}

	private void setupFragmentDisotiatingCompound() {

		numberPicker = (NumberPicker) view.findViewById(R.id.compound_disotiation_number_picker);
		compoundForumla = (TextView) view.findViewById(R.id.compound_disotiation_formula);

		formulaAnion = (LinearLayout) view.findViewById(R.id.compound_disotiation_formula_anion);
		formulaKation = (LinearLayout) view.findViewById(R.id.compound_disotiation_formula_kation);
		tableAnionStructure = (LinearLayout) view.findViewById(R.id.compound_disotiation_anion_formula);
		tableAnionName = (TextView) view.findViewById(R.id.compound_disotiation_anion_name);
		tableAnionValence = (TextView) view.findViewById(R.id.compound_disotiation_anion_valence);
		tableKationStructure = (LinearLayout) view.findViewById(R.id.compound_disotiation_kation_formula);
		tableKationName = (TextView) view.findViewById(R.id.compound_disotiation_kation_name);
		tableKationValence = (TextView) view.findViewById(R.id.compound_disotiation_kation_valence);

		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(9);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setOnValueChangedListener(this);
		// Keeps focus on the picker itself rather than its child views.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		// Must run before onValueChange, which needs anion, kation and their saved indices.
		setupDisotiationData();

		// Draws the initial state by hand for quantity 1, since setting the range does not invoke
		// the listener.
		onValueChange(numberPicker, 1, 1);
		setupTableData();

	}

	private void setupTableData() {
		// Index 1 makes the builder draw a single ion without its compound subscript; the saved
		// indices are put back at the end.
		anion.setIndex(1);
		kation.setIndex(1);

		DisotiationFormulaBuilder builder = new DisotiationFormulaBuilder(getActivity(), 14);
		builder.setSmallTextSize(8);

		builder.build(tableAnionStructure, anion);
		builder.build(tableKationStructure, kation);

		tableAnionValence.setText(getCompoundValence(anion));
		tableKationValence.setText(getCompoundValence(kation));
		tableKationName.setText(new StringBuilder(getResources().getString(R.string.compound_disotiation_table_kation_name)).append(" ")
				.append(kation.getStockName()).toString());
		tableAnionName.setText(new StringBuilder(getResources().getString(R.string.compound_disotiation_table_anion_name)).append(" ").append(anion.getStockName())
				.toString());
		anion.setIndex(anionIndex);
		kation.setIndex(kationIndex);

	}

	/**
	 * Sign goes before the number for the table, e.g. -2 becomes "-2"; a valence of 0 takes the
	 * else branch and yields "-0".
	 */
	private StringBuilder getCompoundValence(Component element) {
		StringBuilder builder = new StringBuilder();
		if (element.getValence() > 0) {
			builder.append("+");
			builder.append(element.getValence());
		} else {
			int negativeValence = -element.getValence();
			builder.append("-");
			builder.append(negativeValence);
		}
		return builder;
	}

	private void setupDisotiationData() {
		// A wrong component count is only logged; fewer than two components would make get(1)
		// throw.
		if (compound.getComponents().size() != 2) {
			Log.e(DISOTIATION_TAG, "compound elements lenght != 2!!");
		}

		// The second component is treated as the anion and the first as the cation.
		anion = compound.getComponents().get(1);
		anionIndex = anion.getIndex();

		kation = compound.getComponents().get(0);
		kationIndex = kation.getIndex();
	}

	private void setupFragmentForNotDisotiatingCompound(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.compound_no_disotiation, null);

		StringBuilder builder = new StringBuilder();
		compound.draw(builder, false);

		TextView formula = (TextView) view.findViewById(R.id.compound_no_disotiation_formula);
		formula.setText(Html.fromHtml(builder.toString()));
	}

	// after change number in number picker!
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

		// The compound quantity stays at the picked value; only the ion components are restored
		// below.
		compound.setQuantity(newVal);
		StringBuilder mainFormula = new StringBuilder();
		compound.draw(mainFormula, false);

		// Each ion count is its subscript times the number of formula units. For example, a cation
		// index of 2 with newVal 3 gives quantity 6 drawn as one ion with index 1.
		anion.setQuantity(anionIndex * newVal);
		kation.setQuantity(kationIndex * newVal);
		anion.setIndex(1);
		kation.setIndex(1);

		StringBuilder anionFormula = new StringBuilder();
		anion.draw(anionFormula, false);
		StringBuilder kationFormula = new StringBuilder();
		kation.draw(kationFormula, false);

		compoundForumla.setText(Html.fromHtml(mainFormula.toString()));
		// Clears the previous rendering so repeated picker changes do not append duplicate ion
		// views.
		formulaAnion.removeAllViews();
		formulaKation.removeAllViews();

		DisotiationFormulaBuilder builder = new DisotiationFormulaBuilder(getActivity(), 28);
		builder.setSmallTextSize(15);
		builder.build(formulaKation, kation);
		builder.build(formulaAnion, anion);

		// Resets the temporary quantity and index so that the table and later picker changes start
		// from the original composition.
		anion.setQuantity(1);
		kation.setQuantity(1);
		anion.setIndex(anionIndex);
		kation.setIndex(kationIndex);

	}

	public static class DisotiationFormulaBuilder extends OxidationFragment.OxidationFormulaBuilder {

		private float smallTextSize;

		public DisotiationFormulaBuilder(Context context) {
			super(context);
			smallTextSize = 15;
		}

		/**
		 * Leaves smallTextSize at its default of 0, so callers set it with setSmallTextSize before
		 * build.
		 */
		public DisotiationFormulaBuilder(Context context, int textSize) {
			super(context);
			this.textSize = textSize;
		}

		@Override
		public void build(LinearLayout container, Component compound) {

			container.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			// A leading coefficient is shown only above 1.
			if (compound.getQuantity() > 1) {
				container.addView(createFormulaElement(String.valueOf(compound.getQuantity())));
			}

			// for examle KMnO4 - next for

			for (Component compoundElement : compound.getComponents()) {
				// Parentheses are added only for a multi-element group with a subscript above 1,
				// e.g. a group of length 2 with index 3 becomes "(" … ")" followed by 3 inside
				// sub/small tags.
				if (compoundElement.getIndex() > 1 && compoundElement.getCompoundLenght() > 1) {
					container.addView(createFormulaElement("("));
				}

				for (ComponentElement element : compoundElement.getComponentElements()) {
					ViewGroup elementContainer = createFormulaContainer();
					elementContainer.addView(createFormulaElement(drawElement(element)));
					container.addView(elementContainer);
				}

				if (compoundElement.getIndex() > 1 && compoundElement.getCompoundLenght() > 1) {
					container.addView(createFormulaElement(")<sub><small><small><small>" + compoundElement.getIndex() + "</small></small></small></sub>"));
				}
			}

			// valence of the whole ion as a superscript
			LinearLayout elementContainer = (LinearLayout) createFormulaContainer();
			elementContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			StringBuilder builder = createValenceSuperscrit(compound);
			TextView compoundValence = createFormulaElement(builder.toString());
			// Uses the separate small size so that the charge renders smaller than the element
			// text.
			compoundValence.setTextSize(smallTextSize);
			compoundValence.setGravity(Gravity.TOP);
			elementContainer.addView(compoundValence);

			container.addView(elementContainer);

		}

		/**
		 * Number precedes the sign, as ionic charge notation: valence -2 gives "2-" and valence 3
		 * gives "3+".
		 */
		private StringBuilder createValenceSuperscrit(Component compound) {
			StringBuilder builder = new StringBuilder();
			if (compound.getValence() > 0) {
				builder.append(compound.getValence());
				builder.append("+");
			} else {
				int negativeValence = -compound.getValence();
				builder.append(negativeValence);
				builder.append("-");
			}
			return builder;
		}

		public void setSmallTextSize(float smallTextSize) {
			this.smallTextSize = smallTextSize;
		}
	}

}
