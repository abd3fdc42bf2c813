/*
 * Lets the user pick one compound of a chemical equation, enter an amount for it in a chosen unit,
 * and see amounts for the other compounds derived from it. The fragment switches between three
 * screens in one panel: the formula, where a compound is tapped; the compound editor, with an
 * amount field and unit buttons; and the formula with results. StechiometricEquation builds the
 * formula views and calls back into onCompoundClicked. The calculate button fills
 * calculatedCompounds, which printFormulaWithResult hands back to StechiometricEquation for
 * display. The formula and compound views are inflated once and re-attached to mainPanel on each
 * switch.
 */
package com.bk.advance.chemik.fragment.equation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.Equation;
import com.bk.advance.chemik.app.Unit;
import com.bk.advance.chemik.fragment.equation.stechiometry.OnCompoundClickedListener;
import com.bk.advance.chemik.fragment.equation.stechiometry.StechiometricEquation;
import com.bk.advance.chemik.pro.R;

import java.util.HashMap;
import java.util.Map;

public class EquationStechiometryFragment extends SherlockFragment implements OnCompoundClickedListener {
    private View root;
    private ViewGroup mainPanel;
    private ViewGroup formulaContainer;
    private View formulaView;
    private View compoundView;
    private View calculateButton;
    private View backButton;
    private TextView mainHeader;
    private TextView response;
    private Equation equation;
    /**
     * Unit chosen on the compound screen. It starts as grams and keeps its value across screen
     * switches, and it becomes the display unit of every result.
     */
    private Unit selectedUnit = Unit.GRAMS;
    private EditText compundCount;
    /**
     * Amount for each compound, keyed by component. Masses are held in grams, and each UnitMass
     * unit is only the unit to show them in. The map is rebuilt on each calculate click.
     */
    private Map<Component, UnitMass> calculatedCompounds;

    /**
     * Passes the equation through the fragment arguments under key "t", the same key onCreateView
     * reads. putSerializable only accepts Equation because it is Serializable.
     */
    public static Fragment newInstance(Equation equation) {
        Fragment fragment = new EquationStechiometryFragment();
        Bundle args = new Bundle();
        args.putSerializable("t", equation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, equation stays null and printFormulaWithoutUnits dereferences it, so
        // the fragment has to be created through newInstance.
        if (getArguments() != null) {
            equation = (Equation) getArguments().getSerializable("t");
        }
        root = inflater.inflate(R.layout.equation_stechiometry, null);
        mainPanel = (ViewGroup) root.findViewById(R.id.equation_stechiometry_main_panel);
        // Both views are inflated only here and are detached from and re-added to mainPanel on
        // each screen change, so their children keep state such as typed text and the unit
        // buttons.
        formulaView = inflater.inflate(R.layout.equation_stechiometry_formula, null);
        compoundView = inflater.inflate(R.layout.equation_stechiometry_compound, null);
        formulaContainer = (ViewGroup) formulaView.findViewById(R.id.equation_stechiometry_formula_container);
        calculateButton = root.findViewById(R.id.equation_stechiometry_calculate_button);
        backButton = root.findViewById(R.id.equation_stechiometry_back_button);
        mainHeader = (TextView) formulaView.findViewById(R.id.equation_stechiometry_formula_header);
        response = (TextView) formulaView.findViewById(R.id.equation_stechiometry_formula_response);
        response.setVisibility(View.GONE);
        showFormulaView();
        return root;
    }

    /**
     * Resets to the first screen: it hides the calculate and back buttons and rebuilds the formula
     * with plain compounds that respond to taps.
     */
    private void showFormulaView() {
        mainHeader.setText(getResources().getString(R.string.equation_stechiometry_main_header));
        calculateButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        response.setVisibility(View.GONE);
        // The reused views take turns as children of mainPanel. Clearing it first detaches them,
        // because Android refuses to add a view that already has a parent.
        mainPanel.removeAllViews();
        printFormulaWithoutUnits();
        mainPanel.addView(formulaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void printFormulaWithoutUnits() {
        // A new StechiometricEquation is built on each call, with this fragment as listener, so a
        // tapped compound comes back through onCompoundClicked.
        StechiometricEquation formula = new StechiometricEquation(equation.getEquation(), getActivity(), this);
        formulaContainer.removeAllViews();
        for (View view : formula.printFormula()) {
            formulaContainer.addView(view);
        }
    }

    @Override
    public void onCompoundClicked(final Component element) {
        showEditableElement(element);
    }

    /**
     * Second screen: shows the tapped compound, a field for its amount and one button per unit.
     * The calculate handler captures this element, so each tap rebinds it.
     */
    private void showEditableElement(final Component element) {
        mainPanel.removeAllViews();
        mainPanel.addView(compoundView);
        backButton.setVisibility(View.VISIBLE);
        response.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormulaView();
            }
        });
        calculateButton.setVisibility(View.VISIBLE);
        mainHeader.setText(getResources().getString(R.string.equation_stechiometry_compound_header));
        // The field lives in the reused compoundView, so a value typed on an earlier visit is
        // still there.
        compundCount = (EditText) compoundView.findViewById(R.id.equation_stechiometry_compound_count);
        TextView elementCompound = (TextView) compoundView.findViewById(R.id.equation_stechiometry_compound_element);
        final TextView unit = (TextView) compoundView.findViewById(R.id.equation_stechiometry_compound_unit);
        StringBuilder sb = new StringBuilder();
        // draw fills the builder with markup, which Html.fromHtml turns into styled text.
        element.draw(sb, false);
        elementCompound.setText(Html.fromHtml(sb.toString()));
        // Shows the unit left selected from any earlier visit, because selectedUnit is a field.
        unit.setText(selectedUnit.getSymbol());
        ViewGroup buttonsPanel = (ViewGroup) compoundView.findViewById(R.id.equation_stechiometry_compound_button_panel);
        // The unit buttons are created only once, since the compound view is reused
        if (buttonsPanel.getChildCount() == 0 ) {
            for (final Unit item : Unit.values()) {
                Button button = new Button(getActivity());
                button.setText(item.getSymbol());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updating both the label and the field means the next calculation reads
                        // the input in this unit and reports results in it.
                        unit.setText(item.getSymbol());
                        selectedUnit = item;
                    }
                });
                buttonsPanel.addView(button);
            }
        }
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fresh map per click, so results from an earlier compound or amount are not
                    // carried over.
                    calculatedCompounds = new HashMap<Component, UnitMass>();
                    // The typed amount is converted from selectedUnit to grams. The unit stored
                    // alongside it is only used for display.
                    UnitMass mass = new UnitMass(getGramsDouble(compundCount, element), selectedUnit);
                    calculatedCompounds.put(element, mass);
                    calculateFormula(mass, element);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds an entry for every component of the equation, then sets each one except the selected
     * one to the selected mass times the ratio of molecular masses. Example: the selected compound
     * has molecular mass 18 and the input converts to 36 g, so a compound with molecular mass 32
     * gets 36 × 32 / 18 = 64 g.
     */
    protected void calculateFormula(UnitMass selectedElementMass, Component selectedElement) {
        for (Object object : equation.getEquation()) {
            // Operators are skipped. containsKey keeps the entry already stored for the selected
            // compound, and a component equal to one already stored gets no second entry.
            if (object instanceof Component && !calculatedCompounds.containsKey(object)) {
                Component temp = (Component) object;
                // This mass is replaced in the loop below, so only its unit, selectedUnit,
                // survives.
                calculatedCompounds.put(temp, new UnitMass(Unit.convertToGrams(selectedUnit, temp, temp.getMolecularMass()), selectedUnit));
            }
        }
        for (Map.Entry<Component, UnitMass> entry : calculatedCompounds.entrySet()) {
            // Compared by reference, so only the exact object that was tapped keeps the entered
            // amount.
            if (entry.getKey() != selectedElement) {
                Component extracted = entry.getKey();
                double proportion = extracted.getMolecularMass() / selectedElement.getMolecularMass();
                // Writes the field directly, changing the UnitMass that is already in the map.
                entry.getValue().mass = selectedElementMass.getMass() * proportion;
            }
        }
        showCalculatedFormulaView();
    }

    /**
     * Third screen: the formula drawn with masses, no calculate button, and a back button that
     * returns to the first screen.
     */
    private void showCalculatedFormulaView() {
        mainHeader.setText(getResources().getString(R.string.equation_stechiometry_result_header));
        calculateButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        createResponse();
        mainPanel.removeAllViews();
        printFormulaWithResult();
        mainPanel.addView(formulaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFormulaView();
            }
        });
    }

    /**
     * Keeps the response line hidden; nothing in this class ever gives it text.
     */
    private void createResponse() {
        response.setVisibility(View.GONE);
    }

    /**
     * Passes the map built by calculateFormula. Compounds missing from it are drawn without a
     * mass.
     */
    private void printFormulaWithResult() {
        StechiometricEquation formula = new StechiometricEquation(equation.getEquation(), getActivity(), this);

        formulaContainer.removeAllViews();
        for (View view : formula.printFullFormula(calculatedCompounds)) {
            formulaContainer.addView(view);
        }
    }

    /**
     * Double.valueOf trims whitespace and throws NumberFormatException on empty or non-numeric
     * text. The parsed value is converted from selectedUnit to grams for this compound.
     */
    protected Double getGramsDouble(EditText text, Component selectedCompound) throws NumberFormatException {
        try {
            return Unit.convertToGrams(selectedUnit, selectedCompound, Double.valueOf(text.getText().toString()));
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Pairs a mass in grams with the unit to show it in. mass is mutable so calculateFormula can
     * overwrite it in place.
     */
    public static class UnitMass {
        private double mass;
        private final Unit unit;

        public UnitMass(double mass, Unit unit) {
            this.unit = unit;
            this.mass = mass;
        }

        public double getMass() {
            return mass;
        }

        public Unit getUnit() {
            return unit;
        }
    }
}
