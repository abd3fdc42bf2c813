/*
 * Turns an equation list of compounds and operators into Android views. printFormula draws
 * compounds only, while printFullFormula also shows each compound's mass and a spinner to view it
 * in another unit. Each compound view forwards taps to the OnCompoundClickedListener given at
 * construction. Masses arrive in grams and are converted to the chosen unit only when shown.
 */
package com.bk.advance.chemik.fragment.equation.stechiometry;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.OperationElement;
import com.bk.advance.chemik.app.Unit;
import com.bk.advance.chemik.fragment.equation.EquationStechiometryFragment;
import com.bk.advance.chemik.pro.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StechiometricEquation {
    /**
     * Shared formatter with up to four decimals and no trailing zeros: 64.000012 shows as 64, and
     * 2.5 as 2.5.
     */
    private static final DecimalFormat format = new DecimalFormat("#.####");
    private List<Object> equation;
    private Context context;
    private List<FormulaElement> formulaElements;
    private OnCompoundClickedListener listener;

    static {
        format.setMaximumFractionDigits(4);
    }

    /**
     * Same order as Unit.values(), which the spinner adapter also uses, so a unit's index here
     * equals its spinner position.
     */
    private List<Unit> allUnits = Arrays.asList(Unit.values());

    public StechiometricEquation(List<Object> equation, Context context, OnCompoundClickedListener listener) {
        formulaElements = new ArrayList<>();
        this.equation = equation;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Every entry has to be an OperationElement or a Component. Compounds get no mass, so their
     * mass area is hidden.
     */
    public List<View> printFormula() {
        List<View> views = new ArrayList<>();
        for (Object object : equation) {
            FormulaElement element = null;
            if (object instanceof OperationElement) {
                element = new OperationFormulaElement((OperationElement) object);
            } else if (object instanceof Component) {
                element = new SimpleFormulaElement((Component) object, null);
            }
            views.add(element.getView());
            formulaElements.add(element);
        }
        return views;
    }

    /**
     * Works like printFormula but looks up each compound in the map. A compound absent from it
     * gets null and is drawn as in printFormula.
     */
    public List<View> printFullFormula(Map<Component, EquationStechiometryFragment.UnitMass> mass) {
        List<View> views = new ArrayList<>();
        for (Object object : equation) {
            FormulaElement element = null;
            if (object instanceof OperationElement) {
                element = new OperationFormulaElement((OperationElement) object);
            } else if (object instanceof Component) {
                Component tmp = (Component) object;
                element = new SimpleFormulaElement(tmp, mass.get(tmp));
            }
            views.add(element.getView());
            formulaElements.add(element);
        }
        return views;
    }

    abstract class FormulaElement {
        public abstract View getView();
    }

    class OperationFormulaElement extends FormulaElement {
        private final OperationElement operation;

        public OperationFormulaElement(OperationElement object) {
            operation = object;
        }

        @Override
        public View getView() {
            // Operators are plain 18sp black text with 5-pixel side margins, and the symbol is
            // parsed as HTML.
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            text.setText(Html.fromHtml(operation.getOperation().getSymbol()));
            text.setTextColor(context.getResources().getColor(R.color.black));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = 5;
            param.rightMargin = 5;
            text.setLayoutParams(param);
            return text;
        }
    }

    /**
     * Inflated view for one compound: its formula text, plus, when a mass is given, that mass in a
     * chosen unit with a spinner to change the unit.
     */
    public class SimpleFormulaElement extends FormulaElement {
        protected Component element;
        protected View view;
        protected TextView elementText;
        protected Spinner unitText;
        private View massLayout;
        private TextView compoundMass;
        private EquationStechiometryFragment.UnitMass mass;

        public SimpleFormulaElement(Component element, EquationStechiometryFragment.UnitMass mass) {
            this.element = element;
            view = LayoutInflater.from(context).inflate(R.layout.equation_stechiometry_formula_element, null);
            elementText = (TextView) view.findViewById(R.id.equation_stechiometry_formula_element_compound);
            // The spinner is only set up when a mass exists. setupMassPart, its only other user,
            // runs under the same condition.
            if (mass != null) {
                unitText = (Spinner) view.findViewById(R.id.equation_stechiometry_formula_element_unit);
                unitText.setAdapter(new ArrayAdapter<>(context, android.R.layout.test_list_item, Unit.values()));
                // indexOf finds the stored unit's spinner position, because allUnits has the same
                // order as the adapter.
                unitText.setSelection(allUnits.indexOf(mass.getUnit()));
            }
            massLayout = view.findViewById(R.id.equation_stechiometry_formula_element_mass_container);
            compoundMass = (TextView) view.findViewById(R.id.equation_stechiometry_formula_element_mass);
            this.mass = mass;
            StringBuilder builder = new StringBuilder();
            element.draw(builder, false);
            elementText.setText(Html.fromHtml(builder.toString()));
        }

        @Override
        public View getView() {
            // Without a mass the whole mass area is hidden, leaving just the compound, as on the
            // first screen.
            if (mass == null) {
                massLayout.setVisibility(View.GONE);
            } else {
                setupMassPart();
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null, in which case taps do nothing.
                    if (listener != null) {
                        listener.onCompoundClicked(element);
                    }
                }
            });
            return view;
        }

        /**
         * Shows the stored grams in the unit held by mass. The spinner can then re-express them in
         * another unit without changing the stored value.
         */
        private void setupMassPart() {
            massLayout.setVisibility(View.VISIBLE);
            unitText.setSelection(allUnits.indexOf(mass.getUnit()));
            compoundMass.setText(format.format(convertToValidUnit()).toString());
            unitText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps to a unit because the adapter was built from
                    // Unit.values().
                    Unit newUnit = Unit.values()[position];
                    double tempMass = mass.getMass();
                    // The stored mass is already in grams, so grams are shown as they are; any
                    // other unit goes through convertGramsTo for this compound.
                    if (newUnit != Unit.GRAMS) {
                        tempMass = Unit.convertGramsTo(newUnit, element, tempMass);
                    }
                    compoundMass.setText(format.format(tempMass).toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        /**
         * Converts the stored grams into the unit recorded in mass, which is the unit chosen when
         * calculating.
         */
        private double convertToValidUnit() {
            return Unit.convertGramsTo(mass.getUnit(), element, mass.getMass());
        }
    }
}
