/*
 * Renders a compound's formula with each element's oxidation number written above its symbol, then
 * lists every element's symbol with its valence as a Roman numeral. newInstance stores the
 * compound in the fragment arguments, and onCreateView reads it back, inflates the layout and
 * fills two containers. The nested builder fills the formula row by walking the compound's
 * components and their elements. It adds one TextView per piece, parsed from HTML so subscripts
 * and smaller text render. The builder needs only a Context, so subclasses can reuse it and adjust
 * textSize or the protected methods.
 */
package com.bk.advance.chemik.fragment.compound;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.RomanNumeral;
import com.bk.advance.chemik.util.Util;

public class OxidationFragment extends SherlockFragment {
	
	private View view;
    private LinearLayout formulaContainer;
    private LinearLayout elementsValenceContainer;

    /**
     * Set only from the arguments in onCreateView; the view code dereferences it unchecked, so the
     * fragment must be created through newInstance.
     */
    private ComponentComposite compound;

	/**
	 * The compound travels as a Serializable under the key "name", the same key onCreateView
	 * reads. Arguments survive the platform recreating the fragment, which constructor parameters
	 * would not.
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new OxidationFragment();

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

        view = inflater.inflate(R.layout.compound_oxidation, null);

        formulaContainer = (LinearLayout) view.findViewById(R.id.compound_oxidation_formula);
        OxidationFormulaBuilder builder = new OxidationFormulaBuilder(getActivity());
        builder.build(formulaContainer, compound);

        elementsValenceContainer = (LinearLayout) view.findViewById(R.id.compound_oxidation_element_valence_container);

        // One label per element in getElementsList order. The sign is dropped before conversion,
        // so a valence of -2 on symbol O gives "O - II ", the same text as +2.
        for(ComponentElement element : compound.getElementsList()) {
            String text = String.format("%s - %s ",
                    element.getSymbol(), RomanNumeral.convertToRoman(Math.abs(element.getValence())));

            elementsValenceContainer.addView(createBigTextView(text));
        }
		return view;
	}

    /**
     * Builds one label for the valence row: 18 sp black centred text. The 18 dp left margin is
     * converted through Util.DpToPixels because LayoutParams margins are in pixels.
     */
    private TextView createBigTextView(String text) {
        TextView textView = new TextView(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) Util.DpToPixels(18, getActivity());

        textView.setLayoutParams(params);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(android.R.color.black));

        textView.setText(text);

        return textView;
    }

    public static class OxidationFormulaBuilder {
        private Context context;
        /**
         * Interpreted in sp by setTextSize(float) and applied to every piece createFormulaElement
         * makes.
         */
        protected float textSize = 33;

        public OxidationFormulaBuilder(Context context) {
            this.context = context;
        }

        /**
         * Appends to the container without clearing it, so build should be called once per empty
         * container. Example: a component with quantity 2, index 3 and two elements adds "2", "(",
         * one column per element, then ")" with a subscript 3. With index 3 but a single element,
         * no brackets appear, and the element's own index is shown by drawElement instead.
         */
        public void build(LinearLayout container, Component compound) {

            for(Component compoundElement : compound.getComponents()) {
                //quantity of compound
                if(compoundElement.getQuantity() > 1) {
                    // The coefficient is shown only above 1, so a single unit of a component
                    // carries no leading number.
                    container.addView(createFormulaElement(String.valueOf(compoundElement.getQuantity())));
                }
                //output ( - if index is greater than 1 and the component has more than one element
                if(compoundElement.getIndex() > 1 && compoundElement.getCompoundLenght() > 1) {
                    container.addView(createFormulaElement("("));
                }
                for(ComponentElement element : compoundElement.getComponentElements()) {
                    // Each element gets its own vertical column, so its oxidation number stacks
                    // directly on its symbol; the columns then sit side by side in the row.
                    ViewGroup elementContainer = createFormulaContainer();

                    StringBuilder builder = createUpperValenceText(element);
                    elementContainer.addView(createFormulaElement(builder.toString()));

                    String drawing = drawElement(element);
                    elementContainer.addView(createFormulaElement(drawing));

                    container.addView(elementContainer);
                }
                //print index if its greater than one
                if(compoundElement.getIndex() > 1 && compoundElement.getCompoundLenght() > 1) {
                    //output )
                    container.addView(createFormulaElement(")<sub><small><small>" + compoundElement.getIndex() + "</small></small></sub>"));
                }
            }
        }

        /**
         * Wraps the signed valence in four nested small tags so it prints well below textSize.
         * Only positive values get an explicit "+": 3 gives "+3", -2 keeps its own minus as "-2",
         * and 0 prints as "0".
         */
        protected StringBuilder createUpperValenceText(ComponentElement element) {
            StringBuilder builder = new StringBuilder();

            builder.append("<small><small><small><small>");
            builder.append(element.getValence() > 0
                    ? "+"
                    : "");
            builder.append(element.getValence());
            builder.append("</small></small></small></small>");

            return builder;
        }

        /**
         * The subscript index is added only above 1, so symbol O with index 2 becomes O followed
         * by a small subscript 2, while index 1 leaves just "O".
         */
        protected String drawElement(ComponentElement element) {
            StringBuilder drawing = new StringBuilder();

            drawing.append(element.getSymbol());

            if(element.getIndex() > 1) {
                drawing.append("<sub><small><small>");
                drawing.append(element.getIndex());
                drawing.append("</small></small></sub>");
            }

            return drawing.toString();
        }

        /**
         * Html.fromHtml turns the sub and small tags into styled text; every piece, including
         * plain brackets and numbers, goes through it.
         */
        protected TextView createFormulaElement(String symbol) {
            TextView textView = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(params);
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.setTextColor(context.getResources().getColor(android.R.color.black));

            textView.setText(Html.fromHtml(symbol));

            return textView;
        }

        /**
         * Children of this vertical layout stack in the order they are added, which is why build
         * adds the valence text before the symbol.
         */
        protected ViewGroup createFormulaContainer() {
            LinearLayout layout = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            return layout;
        }
    }
}
