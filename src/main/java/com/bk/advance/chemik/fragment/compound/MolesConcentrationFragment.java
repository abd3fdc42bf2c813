/*
 * Lets the user work out one of moles, volume or molar concentration of a solution from the other
 * two, and shows the working as a small formula view. A three-button mode group picks the unknown
 * value. Each mode change disables that field and clears all inputs. On a calculate click the
 * inputs are validated for the current mode. printFormula then parses them, converts volume to dm3
 * and concentration to mol/dm3 through the static unit maps, and adds the symbolic formula, the
 * substituted formula and the result to the formula container; validation failures appear as a
 * short toast.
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

public class MolesConcentrationFragment extends SherlockFragment implements CalculationModeListener, View.OnClickListener {

	/**
	 * Mode indexes: each value indexes massTextFields and is also the position of the matching
	 * radio button in the CustomRadioGroup, so the two orders in onCreateView must stay in step.
	 */
	private static final int MOLES_COUNT = 0;
	private static final int VOLUME = 1;
	private static final int MOL_CONCENTRATION = 2;

	/**
	 * Factors that turn a volume in the keyed unit into dm3: 250 ml times 0.001 is 0.250 dm3. Keys
	 * are looked up with the selected spinner text exactly as it stands, so every spinner entry
	 * needs an identical key here.
	 */
	private static Map<String, BigDecimal> volumeUnitTransformationMap = new HashMap<String, BigDecimal>();
	/**
	 * Factors that turn a concentration in the keyed unit into mol/dm3, the inverse of the volume
	 * factors: 1 mol/cm3 is 1000 mol/dm3 and 1 mol/m3 is 0.001 mol/dm3.
	 */
	private static Map<String, BigDecimal> concentrationUnitTransformationMap;
	static {
		volumeUnitTransformationMap.put("dm3", BigDecimal.ONE);
		volumeUnitTransformationMap.put("l", BigDecimal.ONE);
		volumeUnitTransformationMap.put("cm3", BigDecimal.valueOf(0.001));
		volumeUnitTransformationMap.put("ml", BigDecimal.valueOf(0.001));
		volumeUnitTransformationMap.put("m3", BigDecimal.valueOf(1000));

		concentrationUnitTransformationMap = new HashMap<String, BigDecimal>();
		concentrationUnitTransformationMap.put("mol/dm3", BigDecimal.ONE);
		concentrationUnitTransformationMap.put("mol/l", BigDecimal.ONE);
		concentrationUnitTransformationMap.put("mol/cm3", BigDecimal.valueOf(1000));
		concentrationUnitTransformationMap.put("mol/ml", BigDecimal.valueOf(1000));
		concentrationUnitTransformationMap.put("mol/m3", BigDecimal.valueOf(0.001));
	}


	private ComponentComposite compound;
	private View view;

	private LinearLayout formulaContainer;
	private TextView volumeText;
	private TextView concenrateText;
	private TextView molesCountText;
	/**
	 * The three input fields in mode-index order, so a mode number selects the field that becomes
	 * the output.
	 */
	private TextView[] massTextFields;

	private Spinner volumeUnits;
	private Spinner concentrationUnits;
	
	private CustomRadioGroup radioGroup;
	private View clearButton;
	private View calculateButton;
	/**
	 * Set only through onCalculationModeChanged; it starts at MOL_CONCENTRATION because the radio
	 * group constructor selects the last button.
	 */
	private int calculationMode; // current calculation mode;

	/**
	 * Passes the compound in the arguments bundle under the key "name", which onCreateView reads
	 * back.
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new MolesConcentrationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments, compound stays null.
		if (getArguments() != null) {
			compound = (ComponentComposite) getArguments().getSerializable("name");
		}

		view = inflater.inflate(R.layout.compound_mol_concentration, null);
		formulaContainer = (LinearLayout) view.findViewById(R.id.compound_moles_formula_container);

		molesCountText = (TextView) view.findViewById(R.id.compound_moles_count);
		volumeText = (TextView) view.findViewById(R.id.compound_moles_volume);
		concenrateText = (TextView) view.findViewById(R.id.compound_moles_concentration);

		// Must be filled before the radio group is built, because its constructor calls
		// onCalculationModeChanged, which walks this array and clears formulaContainer.
		massTextFields = new TextView[3];
		massTextFields[MOLES_COUNT] = molesCountText;
		massTextFields[VOLUME] = volumeText;
		massTextFields[MOL_CONCENTRATION] = concenrateText;

		RadioButton molesCountButton = (RadioButton) view.findViewById(R.id.compound_moles_count_mode);
		RadioButton volumeButton = (RadioButton) view.findViewById(R.id.compound_moles_volume_mode);
		RadioButton concentrationButton = (RadioButton) view.findViewById(R.id.compound_mol_conentration_mode);
		
		volumeUnits = (Spinner) view.findViewById(R.id.compound_moles_volume_unit);
		concentrationUnits = (Spinner) view.findViewById(R.id.compound_moles_concentration_unit);

		
		// Buttons are passed in mode-index order; construction checks the last one, so the screen
		// opens in MOL_CONCENTRATION mode with the concentration field disabled.
		radioGroup = new CustomRadioGroup(new RadioButton[] { molesCountButton, volumeButton, concentrationButton }, this);
		clearButton = view.findViewById(R.id.compound_moles_clear_button);
		clearButton.setOnClickListener(this);

		calculateButton = view.findViewById(R.id.compound_moles_count_button);
		calculateButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Called by CustomRadioGroup once during its construction and again on every button click,
	 * even when the mode is unchanged; each call disables the field for the unknown value and
	 * clears all fields and the formula.
	 */
	@Override
	public void onCalculationModeChanged(int newMode) {
		this.calculationMode = newMode;
		//ungrey all fields
		for (TextView textField : massTextFields) {
			textField.setEnabled(true);
		}
		
		//grey current edit field
		massTextFields[newMode].setEnabled(false);
		clear();
	}

	/**
	 * Empties all three fields, including the disabled output field, and drops the formula views.
	 */
	private void clear() {
		for (TextView textField : massTextFields) {
			textField.setText("");
		}
		formulaContainer.removeAllViews();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.compound_moles_clear_button:
				clear();
				break;

			case R.id.compound_moles_count_button:

				// Validation runs first because printFormula parses the fields with new BigDecimal
				// and divides by them, which would throw on empty, non-numeric or zero input; a
				// ValidationException stops the chain before any views are added.
				try {
					validateInputData();
					printFormula();
					calculate();
				} catch (ValidationException ex) {
					showAlertMessage(ex.getMessage());
				}
				break;
		}
	}

	private void showAlertMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Throws ValidationException with a localized message for the first problem found, otherwise
	 * returns true. Every value that the selected mode uses must parse, and its divisor must be
	 * non-zero: concentration for VOLUME, volume for MOL_CONCENTRATION.
	 */
	private boolean validateInputData() throws ValidationException {
		switch (calculationMode) {
			case MOLES_COUNT:
				// Emptiness is checked before parsing, so an empty field reports its own message;
				// the parse checks then reuse the same messages for non-numeric text.
				if (concenrateText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_concentrate_moles));
				}
				if (volumeText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_volume_count));
				}
				validateNumber(concenrateText, R.string.compound_moles_validation_no_concentrate_moles);
				validateNumber(volumeText, R.string.compound_moles_validation_no_volume_count);
				break;
			case VOLUME:
				BigDecimal concentrateNum = BigDecimal.ZERO;
				// Parsing comes first here, so an empty concentration fails as a
				// NumberFormatException with the missing-value message before the zero test.
				try {
					concentrateNum = new BigDecimal(concenrateText.getText().toString());
				} catch (NumberFormatException ex) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_concentrate_moles));
				}

				// signum ignores scale, so "0", "0.00" and "-0" all count as zero; this value is
				// the divisor in printFormula.
				if (concentrateNum.signum() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_concentrate_zero));
				}

				if (molesCountText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_moles_count));
				}
				validateNumber(molesCountText, R.string.compound_moles_validation_no_moles_count);

				if (concenrateText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_concentrate_moles));
				}
				break;
			case MOL_CONCENTRATION:
				if (molesCountText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_moles_count));
				}
				if (volumeText.getText().length() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_volume_count));
				}
				validateNumber(molesCountText, R.string.compound_moles_validation_no_moles_count);
				
				BigDecimal volumeNum = BigDecimal.ZERO;
				// An empty volume is already caught above; this parse catches non-numeric text and
				// the zero test below guards the divisor used in printFormula.
				try {
					volumeNum = new BigDecimal(volumeText.getText().toString());
				} catch (NumberFormatException ex) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_no_volume_count));
				}

				if (volumeNum.signum() == 0) {
					throw new ValidationException(getResources().getString(R.string.compound_moles_validation_volume_zero));
				}
				break;
		}
		return true;
	}

	/**
	 * Throws ValidationException with the given message when the field does not hold a number.
	 */
	private void validateNumber(TextView field, int message) throws ValidationException {
		try {
			// The parsed value is discarded; only the NumberFormatException matters. BigDecimal
			// accepts forms such as "1e3" and "-2" but not a comma as decimal separator.
			new BigDecimal(field.getText().toString());
		} catch (NumberFormatException ex) {
			throw new ValidationException(getResources().getString(message));
		}
	}

	private void calculate() {
		
	}

	private void printFormula() {
		// Cleared first so repeated calculate clicks replace the previous working instead of
		// stacking it.
		formulaContainer.removeAllViews();
		switch (calculationMode) {
			case MOLES_COUNT:
				
				BigDecimal concentration = new BigDecimal(concenrateText.getText().toString());
				BigDecimal volume = new BigDecimal(volumeText.getText().toString());
				volume = volume.multiply(volumeUnitTransformationMap.get(volumeUnits.getSelectedItem().toString()));
				
				concentration = concentration.multiply(concentrationUnitTransformationMap.get(concentrationUnits.getSelectedItem()));
				
				// The moles unit comes from a string resource, while the other modes show the
				// selected spinner text as their unit.
				String resultUnit = getResources().getString(R.string.compound_moles_count_unit);
				formulaContainer.addView(buildHorizontalFormula("n", "Cm", "V"));
				// The substituted line shows the converted base-unit values, not the text as
				// typed.
				formulaContainer.addView(buildHorizontalFormula("n",concentration.toString(), volume.toString()));
				// The product keeps full precision: 0.5 mol/dm3 and 250 ml give V = 250 * 0.001 =
				// 0.250 and n = 0.250 * 0.5 = 0.1250.
				BigDecimal result = volume.multiply(concentration);
				formulaContainer.addView(createResult("n", result.toPlainString(), resultUnit));
				break;
			case VOLUME:
				BigDecimal molesCount = new BigDecimal(molesCountText.getText().toString());
				concentration = new BigDecimal(concenrateText.getText().toString());
				
				concentration = concentration.multiply(concentrationUnitTransformationMap.get(concentrationUnits.getSelectedItem().toString()));
				
				resultUnit = volumeUnits.getSelectedItem().toString();
				formulaContainer.addView(buildFormula("V", "n", "Cm"));
				formulaContainer.addView(buildFormula("V", molesCount.toString(), concentration.toString()));
				// Each division rounds to two significant digits, HALF_UP. Example: n = 1, Cm = 3
				// mol/dm3 and ml selected give 1 / 3 = 0.33 dm3, then 0.33 / 0.001 = 330, held as
				// 3.3E+2 and printed by toPlainString as 330.
				result = molesCount.divide(concentration, new MathContext(2, RoundingMode.HALF_UP));
				// Dividing by the volume factor converts the dm3 result back into the unit
				// selected in the spinner, which is also the displayed unit.
				result = result.divide(volumeUnitTransformationMap.get(volumeUnits.getSelectedItem().toString()), new MathContext(2, RoundingMode.HALF_UP));
				formulaContainer.addView(createResult("V", result.toPlainString(), resultUnit));
				break;
			case MOL_CONCENTRATION:
				 molesCount = new BigDecimal(molesCountText.getText().toString());
				 volume = new BigDecimal(volumeText.getText().toString());
				 volume = volume.multiply(volumeUnitTransformationMap.get(volumeUnits.getSelectedItem().toString()));
				
				
				formulaContainer.addView(buildFormula("Cm", "n", "V"));
				formulaContainer.addView(buildFormula("Cm", molesCount.toString(), volume.toString()));
				// Cm = n / V in mol/dm3, then divided by the concentration factor to express it in
				// the selected unit, each step to two significant digits. Example: n = 0.5 and V =
				// 250 ml = 0.250 dm3 give 2.0 mol/dm3; with mol/cm3 selected, 2.0 / 1000 = 0.0020.
				result = molesCount.divide(volume, new MathContext(2, RoundingMode.HALF_UP));
				result = result.divide(concentrationUnitTransformationMap.get(concentrationUnits.getSelectedItem()), new MathContext(2, RoundingMode.HALF_UP));
				formulaContainer.addView(createResult("Cm", result.toPlainString(), concentrationUnits.getSelectedItem().toString()));
				
				break;
		}
	}

	/**
	 * Builds the final line "x = result" followed directly by the unit with no space between them.
	 * The whole text is parsed as HTML, so markup is rendered and characters such as < or & are
	 * interpreted. A null unit is left out.
	 */
	private View createResult(String x, String result, String unit) {
		LinearLayout resultContainer = new LinearLayout(getActivity());
		resultContainer.setOrientation(LinearLayout.HORIZONTAL);
		resultContainer.setGravity(Gravity.CENTER);
		resultContainer.setBackgroundResource(R.drawable.helper_background);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		resultContainer.setLayoutParams(params);

		// setPadding takes pixels.
		resultContainer.setPadding(10, 10, 10, 20);
		TextView resultText = new TextView(getActivity());
		resultText.setTextSize(18);
		resultText.setTextColor(getResources().getColor(android.R.color.black));
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(x)
		.append(" = ")
		.append(result);		
		if (unit != null) {
			builder.append(unit);
		}
		
		resultText.setText(Html.fromHtml(builder.toString()));
		resultContainer.addView(resultText);

		return resultContainer;
	}

	/**
	 * Renders "xLeft =" followed by a fraction. xRight sits in a row with a bottom border, stacked
	 * over yRight in a row with a top border inside a vertical container, so the two borders form
	 * the fraction bar.
	 */
	private View buildFormula(String xLeft, String xRight, String yRight) {
		LinearLayout resultContainer = new LinearLayout(getActivity());
		resultContainer.setOrientation(LinearLayout.HORIZONTAL);
		resultContainer.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 3, 0, 0);

		resultContainer.setLayoutParams(params);

		TextView x = new TextView(getActivity());
		x.setText(Html.fromHtml(xLeft + " = "));
		x.setTextSize(12);
		resultContainer.addView(x);

		LinearLayout secondContainer = new LinearLayout(getActivity());
		secondContainer.setOrientation(LinearLayout.VERTICAL);
		secondContainer.setGravity(Gravity.CENTER);

		resultContainer.addView(secondContainer);

		LinearLayout firstRow = new LinearLayout(getActivity());
		firstRow.setOrientation(LinearLayout.HORIZONTAL);
		firstRow.setGravity(Gravity.CENTER);
		firstRow.setBackgroundResource(R.drawable.border_bottom);

		TextView y = new TextView(getActivity());
		y.setText(Html.fromHtml(xRight));
		y.setTextSize(12);
		firstRow.addView(y);

		secondContainer.addView(firstRow);

		LinearLayout seconntRow = new LinearLayout(getActivity());
		seconntRow.setOrientation(LinearLayout.HORIZONTAL);
		seconntRow.setGravity(Gravity.CENTER);
		seconntRow.setBackgroundResource(R.drawable.border_top);

		TextView z = new TextView(getActivity());
		z.setText(Html.fromHtml(yRight));
		z.setTextSize(12);
		seconntRow.addView(z);

		secondContainer.addView(seconntRow);

		return resultContainer;
	}

	/**
	 * Same shell as buildFormula, but everything sits on one row without borders, rendering "xLeft
	 * = xRight* yRight" for a product.
	 */
	private View buildHorizontalFormula(String xLeft, String xRight, String yRight) {
		LinearLayout resultContainer = new LinearLayout(getActivity());
		resultContainer.setOrientation(LinearLayout.HORIZONTAL);
		resultContainer.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 3, 0, 0);
		resultContainer.setLayoutParams(params);

		TextView x = new TextView(getActivity());
		x.setText(Html.fromHtml(xLeft + " = "));
		x.setTextSize(12);
		resultContainer.addView(x);

		LinearLayout firstRow = new LinearLayout(getActivity());
		firstRow.setOrientation(LinearLayout.HORIZONTAL);
		firstRow.setGravity(Gravity.CENTER);

		TextView y = new TextView(getActivity());
		y.setText(Html.fromHtml(xRight + "* "));
		y.setTextSize(12);
		firstRow.addView(y);

		resultContainer.addView(firstRow);

		LinearLayout seconntRow = new LinearLayout(getActivity());
		seconntRow.setOrientation(LinearLayout.HORIZONTAL);
		seconntRow.setGravity(Gravity.CENTER);

		TextView z = new TextView(getActivity());
		z.setText(Html.fromHtml(yRight));
		z.setTextSize(12);
		seconntRow.addView(z);

		resultContainer.addView(seconntRow);

		return resultContainer;
	}

	/**
	 * Keeps one of the given buttons checked by hand, so the buttons need not share an Android
	 * RadioGroup, and reports the checked button's position in the array to the listener.
	 */
	class CustomRadioGroup implements View.OnClickListener {
		private List<RadioButton> radioButtons;
		private CalculationModeListener listener;
		private RadioButton lastSelectedButton;

		public CustomRadioGroup(RadioButton[] radioButton, CalculationModeListener listener) {
			this.radioButtons = Arrays.asList(radioButton);
			this.listener = listener;

			for (RadioButton button : radioButton) {
				button.setOnClickListener(this);
			}
			// Starts with the last button checked and notifies the listener at once, so the
			// listener must be ready to handle a mode change while this constructor runs.
			lastSelectedButton = radioButton[radioButton.length - 1];
			lastSelectedButton.setChecked(true);
			if (listener != null) {
				listener.onCalculationModeChanged(radioButton.length - 1);
			}
		}

		@Override
		public void onClick(View view) {
			// Buttons are matched by view id, so each needs a distinct id; every match triggers a
			// state change.
			for (RadioButton b : radioButtons) {
				if (b.getId() == view.getId()) {
					proceedStateChange(b);
				}
			}
		}

		private void proceedStateChange(RadioButton button) {
			// Clicking the already-checked button unchecks and rechecks it, and still notifies the
			// listener.
			if (lastSelectedButton != null) {
				lastSelectedButton.setChecked(false);
			}
			lastSelectedButton = button;
			button.setChecked(true);
			if (listener != null) {
				listener.onCalculationModeChanged(getSelectedIndex());
			}
		}

		public int getSelectedIndex() {
			// indexOf compares with equals over the list backed by the constructor array, giving
			// the button's position, which the listener uses as a mode index.
			return radioButtons.indexOf(lastSelectedButton);
		}
	}
}
