/*
 * A calculator for the relation between solute mass m_s, solution mass m_r and percentage
 * concentration Cp. Three radio buttons choose which of the three is computed. Each change
 * disables that input, re-enables the others and clears every field and the formula area. The
 * calculate button validates only the inputs the mode needs, then printFormula converts the masses
 * to grams. It shows the symbolic formula, the formula with the numbers filled in, and the rounded
 * result. A mode value is both a radio button index and an index into massTextFields, so the three
 * orders must stay aligned.
 */
package com.bk.advance.chemik.fragment.compound;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.exception.ValidationException;
import com.bk.advance.chemik.interfaces.CalculationModeListener;
import com.bk.advance.chemik.pro.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PercentageConcentrationFragment extends SherlockFragment implements CalculationModeListener, OnClickListener {

	private View view;
	private ComponentComposite compound;
	
	//input data
	private LinearLayout formulaContainer;
	private TextView substanceMassText;
	private TextView solutionsMassText;
	private TextView concenrateText;
	/**
	 * Order substance, solution, concentration matches SUBSTANCE_MASS, SOLUTION_MASS,
	 * PERCENTAGE_CONCENTRATION and the radio button order, so massTextFields[mode] is the field
	 * being computed.
	 */
	private TextView[] massTextFields;
	
	private CustomRadioGroup radioGroup;
	
	private Spinner substanceUnits;
	private Spinner solutionUnits;
	
	/**
	 * Factors that convert a mass in each unit to grams: mg is 0.001 and kg is 1000. Spinner
	 * labels must be exactly these keys, because the lookups use the selected item's text.
	 */
	private static Map<String, BigDecimal> unitTransformationMap = new HashMap<String, BigDecimal>();
	static {
		unitTransformationMap.put("g", BigDecimal.ONE);
		unitTransformationMap.put("mg", BigDecimal.valueOf(1).multiply(BigDecimal.valueOf(0.001)));
		unitTransformationMap.put("kg", BigDecimal.valueOf(1).multiply(BigDecimal.valueOf(1000)));
	}
	
	//buttons
	private View clearButton;
	private View calculateButton;
	
	/**
	 * Starts at PERCENTAGE_CONCENTRATION, index 2, because the CustomRadioGroup constructor
	 * selects the last button and reports it during onCreateView.
	 */
	private int calculationMode;
	
	private static final int SUBSTANCE_MASS = 0;
	private static final int SOLUTION_MASS = 1;
	private static final int PERCENTAGE_CONCENTRATION = 2;
	
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new PercentageConcentrationFragment();

        Bundle args = new Bundle();
        args.putSerializable("name", compound);
        fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        if (getArguments() != null) {
            compound = (ComponentComposite)(getArguments().getSerializable("name"));
        }
		
		view = inflater.inflate(R.layout.compound_percentage_concentration, null);
		
		formulaContainer = (LinearLayout) view.findViewById(R.id.compound_percentage_formula_container);
		
		substanceMassText = (TextView) view.findViewById(R.id.compound_percentage_substance_mass);
		solutionsMassText = (TextView) view.findViewById(R.id.compound_percentage_solution_mass);
		concenrateText = (TextView) view.findViewById(R.id.compound_percentage_concentration);
		
		massTextFields = new TextView[]{substanceMassText, solutionsMassText, concenrateText};
		
		RadioButton substanceMassButton = (RadioButton) view.findViewById(R.id.compound_percentage_substance_mass_mode);
		RadioButton solutionMassButton = (RadioButton) view.findViewById(R.id.compound_percentage_solution_mass_mode);
		RadioButton concentrationButton = (RadioButton) view.findViewById(R.id.compound_percentage_substance_conentration_mode);
		
		substanceUnits = (Spinner) view.findViewById(R.id.compound_percentage_substance_mass_unit);
		solutionUnits = (Spinner) view.findViewById(R.id.compound_percentage_solution_mass_unit);
		
		// Must come after the text fields and formulaContainer are assigned, because the
		// constructor immediately calls onCalculationModeChanged, which disables a field and
		// clears them all.
		radioGroup = new CustomRadioGroup(new RadioButton[]{substanceMassButton,
				solutionMassButton,
				concentrationButton}, this);
		
		clearButton = view.findViewById(R.id.compound_percentage_clear_button);
		clearButton.setOnClickListener(this);
		
		calculateButton = view.findViewById(R.id.compound_percentage_count_button);
		calculateButton.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCalculationModeChanged(int newMode) {
		calculationMode = newMode;

		// Re-enabling every field first makes sure the field disabled by the previous mode becomes
		// editable again.
		for(TextView textField : massTextFields) {
			textField.setEnabled(true);
		}
		massTextFields[newMode].setEnabled(false);
		
		clear();
	}
	
	private void clear() {
		for(TextView textField : massTextFields) {
			textField.setText("");
		}
		formulaContainer.removeAllViews();
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()) {
		case R.id.compound_percentage_clear_button:
			clear();
			break;
		// Validation runs first because printFormula parses the fields and divides by the
		// concentration or the solution mass.
		case R.id.compound_percentage_count_button:
			try {
				validateInputData();
				printFormula();
				calculate();
				break;
			} catch(ValidationException ex) {
				showAlertMessage(ex.getMessage());
			}
			break;
		}
	}
	
	private void showAlertMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks only the two inputs the current mode needs, and returns true or throws. Concentration
	 * (SOLUTION_MASS) and solution mass (PERCENTAGE_CONCENTRATION) are the divisors in
	 * printFormula. Here they must parse as numbers and be non-zero.
	 */
	private boolean validateInputData() throws ValidationException {
		// In SOLUTION_MASS an empty concentration field already fails the BigDecimal parse, so it
		// reports the missing-concentration message through the catch.
		switch(calculationMode) {
			case SUBSTANCE_MASS:
				if(concenrateText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_concentrate_mass));
				} else if(solutionsMassText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_solution_mass));
				}
				break;
			case SOLUTION_MASS:
				BigDecimal concentrationValue;
				try {
					concentrationValue = new BigDecimal(concenrateText.getText().toString());
				} catch(NumberFormatException ex) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_concentrate_mass));
				}
				if(concentrationValue.signum() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_concentrate_mass_zero));
				} else if(substanceMassText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_substance_mass));
				} else if(concenrateText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_concentrate_mass));
				}
				break;
			case PERCENTAGE_CONCENTRATION:
				if(solutionsMassText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_solution_mass));
				} else if(substanceMassText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_substance_mass));
				}
				BigDecimal solutionValue;
				try {
					solutionValue = new BigDecimal(solutionsMassText.getText().toString());
				} catch(NumberFormatException ex) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_no_solution_mass));
				}
				if(solutionValue.signum() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_percentage_validation_solution_mass_zero));
				}
				break;
		}
		
		return true;
	}
	
	private void calculate() {
		switch(calculationMode) {
		case SUBSTANCE_MASS:
			break;
		case SOLUTION_MASS:
			break;
		case PERCENTAGE_CONCENTRATION:
			break;
		}
	}
	
	/**
	 * Each branch adds three rows: the symbolic formula, the same formula with gram values, and
	 * the result. MathContext(2) keeps two significant digits, not two decimals, so 33.3 shows as
	 * 33.
	 */
	private void printFormula() {
		formulaContainer.removeAllViews();
		
		String resultUnit;
		
		switch(calculationMode) {
		case SUBSTANCE_MASS:
			// m_s = m_r * Cp / 100. Example: 200 g of solution at 5 gives 1000 / 100 = 10.
			BigDecimal concentration = new BigDecimal(concenrateText.getText().toString());
			BigDecimal solutionMass = new BigDecimal(solutionsMassText.getText().toString());
			
			solutionMass =  solutionMass.multiply(unitTransformationMap.get(
					solutionUnits.getSelectedItem().toString()));
			
			resultUnit = substanceUnits.getSelectedItem().toString();

			formulaContainer.addView(buildFormula("m<sub>s</sub>", "m<sub>r</sub>", "Cp", "100%"));
			formulaContainer.addView(buildFormula("m<sub>s</sub>", solutionMass.toString(), concentration.toString(), "100%"));
			BigDecimal result = solutionMass.multiply(concentration);
			result = result.divide(BigDecimal.valueOf(100), new MathContext(2, RoundingMode.HALF_UP));
			// Re-expresses the gram result in the chosen substance unit: 10 g shown in mg is 10 /
			// 0.001 = 1.0E+4, printed by toPlainString as 10000.
			result = result.divide(unitTransformationMap.get(substanceUnits.getSelectedItem()), new MathContext(2, RoundingMode.HALF_UP));
			formulaContainer.addView(createResult("m<sub>s</sub>", result.toPlainString(), resultUnit));
			
			break;
		case SOLUTION_MASS:
			// m_r = m_s * 100 / Cp. Example: 10 g of substance at 4 gives 1000 / 4 = 2.5E+2,
			// printed as 250 before unit conversion.
			BigDecimal substanceMass = new BigDecimal(substanceMassText.getText().toString());
			concentration = new BigDecimal(concenrateText.getText().toString());
			
			substanceMass =  substanceMass.multiply(unitTransformationMap.get(
					substanceUnits.getSelectedItem().toString()));
			
			resultUnit = solutionUnits.getSelectedItem().toString();
			
			formulaContainer.addView(buildFormula("m<sub>r</sub>", "m<sub>s</sub>", "100%", "Cp"));
			formulaContainer.addView(buildFormula("m<sub>r</sub>", substanceMass.toString(), "100%", concentration.toString()));
			result = substanceMass.multiply(BigDecimal.valueOf(100));
			result = result.divide(concentration, new MathContext(2, RoundingMode.HALF_UP));
			result = result.divide(unitTransformationMap.get(solutionUnits.getSelectedItem().toString()), new MathContext(2, RoundingMode.HALF_UP));
			formulaContainer.addView(createResult("m<sub>r</sub>", result.toPlainString(), resultUnit));
			
			break;
		case PERCENTAGE_CONCENTRATION:
			// Cp = m_s * 100 / m_r, with both masses in grams first, so the units cancel and the
			// result needs no unit conversion. Example: 15 g in 0.2 kg becomes 15 and 200.0,
			// giving 1500 / 200.0 = 7.5%.
			substanceMass = new BigDecimal(substanceMassText.getText().toString());
			solutionMass = new BigDecimal(solutionsMassText.getText().toString());
			
			substanceMass =  substanceMass.multiply(unitTransformationMap.get(
					substanceUnits.getSelectedItem().toString()));
			solutionMass =  solutionMass.multiply(unitTransformationMap.get(
					solutionUnits.getSelectedItem().toString()));
			
			formulaContainer.addView(buildFormula("Cp", "m<sub>s</sub>", "100%", "m<sub>r</sub>"));
			formulaContainer.addView(buildFormula("Cp", substanceMass.toString(), "100%", solutionMass.toString()));
			result = substanceMass.multiply(BigDecimal.valueOf(100));
			result = result.divide(solutionMass, new MathContext(2, RoundingMode.HALF_UP));
			formulaContainer.addView(createResult("Cp", result.toPlainString(), "%"));
			break;
		}
	}
	
	/**
	 * The unit follows the number with no space, so a result reads like "m_s = 10g". A null unit
	 * is skipped.
	 */
	private View createResult(String firstVariable, String secondVariable, String units) {
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundResource(R.drawable.helper_background);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setPadding(10, 10, 10, 20);
		
		TextView resultText = new TextView(getActivity());
		resultText.setTextSize(18);
		resultText.setTextColor(getResources().getColor(android.R.color.black));
		StringBuilder builder = new StringBuilder();
		
		builder.append(firstVariable);
		builder.append(" = ");
		builder.append(secondVariable);
		if(units != null) {
			builder.append(units);
		}
		
		resultText.setText(Html.fromHtml(builder.toString()));
		container.addView(resultText);
		
		return container;
	}
	
	/**
	 * Lays out "first = (second * third) / fourth". The numerator and denominator rows, with
	 * border_bottom and border_top backgrounds, are stacked in a vertical container to the right
	 * of the label.
	 */
	private View buildFormula(String firstVariable, String secondVariable, String thirdVariable, String fourthVariable) {
		LinearLayout container = new LinearLayout(getActivity());
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 3, 0, 0);
		container.setLayoutParams(params);
		
		TextView firstText = new TextView(getActivity());
		firstText.setText(Html.fromHtml(firstVariable + " = "));
		firstText.setTextSize(12);
		
		container.addView(firstText);
		
		LinearLayout verticalContainer = new LinearLayout(getActivity());
		verticalContainer.setOrientation(LinearLayout.VERTICAL);
		verticalContainer.setGravity(Gravity.CENTER);
		
		container.addView(verticalContainer);
		
		LinearLayout topContainer = new LinearLayout(getActivity());
		topContainer.setOrientation(LinearLayout.HORIZONTAL);
		topContainer.setGravity(Gravity.CENTER);
		topContainer.setBackgroundResource(R.drawable.border_bottom);
		
		TextView secondText = new TextView(getActivity());
		secondText.setText(Html.fromHtml(secondVariable + " * "));
		secondText.setTextSize(12);
		
		topContainer.addView(secondText);
		
		TextView thirdText = new TextView(getActivity());
		thirdText.setText(Html.fromHtml(thirdVariable));
		thirdText.setTextSize(12);
		
		topContainer.addView(thirdText);
		
		verticalContainer.addView(topContainer);
		
		LinearLayout bottomContainer = new LinearLayout(getActivity());
		bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
		bottomContainer.setGravity(Gravity.CENTER);
		bottomContainer.setBackgroundResource(R.drawable.border_top);
		
		TextView fourthText = new TextView(getActivity());
		fourthText.setText(Html.fromHtml(fourthVariable));
		fourthText.setTextSize(12);
		
		bottomContainer.addView(fourthText);
		
		verticalContainer.addView(bottomContainer);
		
		return container;
		
	}
	
	/**
	 * Keeps the given RadioButtons mutually exclusive by hand and reports the selected position as
	 * the calculation mode.
	 */
	class CustomRadioGroup implements OnClickListener {
		private List<RadioButton> radioButtons;
		private RadioButton lastSelectedButton;
		private CalculationModeListener listener;
		
		public CustomRadioGroup(RadioButton[] buttons, CalculationModeListener listener) {
			radioButtons = Arrays.asList(buttons);
			this.listener = listener;
			
			for(RadioButton button : buttons) {
				button.setOnClickListener(this);
			}
			
			// The last button starts checked, and the listener is told at once, so the fragment's
			// mode is set before any click.
			lastSelectedButton = buttons[buttons.length - 1];
			lastSelectedButton.setChecked(true);
			if(listener != null) {
				listener.onCalculationModeChanged(buttons.length - 1);
			}
		}
		
		@Override
		public void onClick(View view) {
			// Buttons are matched by view id, so each button needs a distinct id for a click to
			// select exactly one.
			for(RadioButton button : radioButtons) {
				if(button.getId() == view.getId()) {
					proceedStateChange(button);
				}
			}
		}

		/**
		 * Clearing the previous button before checking the new one keeps only one checked.
		 * Clicking the already selected button still notifies the listener, which clears the
		 * fields again.
		 */
		private void proceedStateChange(RadioButton button) {
			if(lastSelectedButton != null) {
				lastSelectedButton.setChecked(false);
			}
			lastSelectedButton = button;
			button.setChecked(true);
			if(listener != null) {
				listener.onCalculationModeChanged(getSelectedIndex());
			}
		}
		
		/**
		 * The position in the constructor's array, which the listener treats as the mode constant.
		 */
		public int getSelectedIndex() {
			return radioButtons.indexOf(lastSelectedButton);
		}
	}
}
