/*
 * Shows the full description of one element: its identity, place in the table, physical traits,
 * long text sections and discovery facts, plus a panel that repeats the symbol, atomic number and
 * Latin name. newInstance stores the element in the arguments. onCreateView inflates the layout,
 * reads the element back, logs its name and calls setupElement, which looks up every text view and
 * fills it. After that, the host's action bar is titled with the element name and shows the up
 * control.
 */
package com.bk.advance.chemik.fragment.element;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.pro.R;

public class ElementInfoFragment extends SherlockFragment {

	/**
	 * Log tag for the debug line written in onCreateView.
	 */
	final private String TAG = "ELEMENT_INFO";

	/**
	 * Action bar of the host activity, fetched again on each onCreateView.
	 */
	private ActionBar actionBar;

	private TextView symbol;
	private TextView name;
	private TextView latinName;
	private TextView grop;
	private TextView period;
	private TextView atomicNo;
	private TextView mass;
	private TextView state;
	private TextView color;
	private TextView smell;
	private TextView description;
	private TextView chemicalProperties;
	private TextView usage;
	private TextView receive;
	private TextView discoveredBy;
	private TextView discoveryYear;
	private TextView discoveryPlace;
	private TextView nameOrigin;

	/**
	 * Panel views hold a second copy of the symbol, atomic number and Latin name, set from the
	 * same getters as the main fields.
	 */
	private TextView panelSymbol;
	private TextView panelAtomic;
	private TextView panelLatinName;

	private ElementInfo element;

	private View body;

	public static Fragment newInstance(ElementInfo element) {
		Fragment f = new ElementInfoFragment();

		Bundle args = new Bundle();
		args.putSerializable("element", element);
		f.setArguments(args);

		return f;
	}

	/**
	 * Needs body inflated and element set beforehand, as onCreateView does; both are used here
	 * without null checks. All views are looked up first and filled afterwards, so an id missing
	 * from the layout surfaces as a failure on its setText call.
	 */
	private void setupElement() {
		symbol = (TextView) body.findViewById(R.id.element_info_symbol);
		name = (TextView) body.findViewById(R.id.element_info_element_name);
		latinName = (TextView) body
				.findViewById(R.id.element_info_element_latin_name);
		grop = (TextView) body.findViewById(R.id.element_info_element_group);
		period = (TextView) body.findViewById(R.id.element_info_element_period);
		atomicNo = (TextView) body
				.findViewById(R.id.element_info_element_atomic_no);
		mass = (TextView) body.findViewById(R.id.element_info_element_mass);
		state = (TextView) body.findViewById(R.id.element_info_element_state);
		color = (TextView) body.findViewById(R.id.element_info_element_color);
		smell = (TextView) body.findViewById(R.id.element_info_element_smell);
		description = (TextView) body.findViewById(R.id.element_info_description);
		chemicalProperties = (TextView) body.findViewById(R.id.element_info_chemical_props);
		usage = (TextView) body.findViewById(R.id.element_info_usage);
		receive = (TextView) body.findViewById(R.id.element_info_receive);
		discoveredBy = (TextView) body
				.findViewById(R.id.element_info_discovered_by);
		discoveryYear = (TextView) body
				.findViewById(R.id.element_info_discovery_year);
		discoveryPlace = (TextView) body
				.findViewById(R.id.element_info_discovery_place);
		nameOrigin = (TextView) body.findViewById(R.id.element_info_name_origin);

		panelSymbol = (TextView) body.findViewById(R.id.element_info_panel_symbol);
		panelAtomic = (TextView) body.findViewById(R.id.element_info_panel_atomic);
		panelLatinName = (TextView) body.findViewById(R.id.element_info_panel_latin_name);
		
		symbol.setText(element.getSymbol());
		name.setText(element.getName());
		latinName.setText(element.getLatinName());
		grop.setText(element.getGroup_name());
		period.setText(element.getPeriod());
		atomicNo.setText(element.getAtomic_no());
		mass.setText(element.getMass());
		state.setText(element.getState());
		color.setText(element.getColor());
		smell.setText(element.getSmell());
		// The long text sections are parsed as HTML, so any tags in them show as styling rather
		// than as raw text.
		description.setText(Html.fromHtml(element.getDescription()));
		chemicalProperties.setText(Html.fromHtml(element.getChemicalProperties()));
		usage.setText(Html.fromHtml(element.getUse()));
		receive.setText(Html.fromHtml(element.getRecive()));
		discoveredBy.setText(element.getDiscoveredBy());
		discoveryYear.setText(element.getYear());
		discoveryPlace.setText(element.getDiscoveryPlace());
		// Every backslash is removed before parsing, so a stored a\"b is rendered as a"b and no
		// backslash reaches the screen.
		nameOrigin.setText(Html.fromHtml(element.getNameOrigin().replace("\\", "")));
		
		panelSymbol.setText(element.getSymbol());
		panelAtomic.setText(element.getAtomic_no());
		panelLatinName.setText(element.getLatinName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		body = inflater.inflate(R.layout.element_info, null);

		element = (ElementInfo) getArguments().getSerializable("element");
		// Debug log of which element this screen opened for.
		Log.d(TAG, "Info about: " + element.getName());
		
		// Must come after element is read, since setupElement reads that field.
		setupElement();

		// init action bar stuff
		actionBar = getSherlockActivity().getSupportActionBar();
		// Title follows the element being shown, and the home item is turned into an up control.
		actionBar.setTitle(element.getName());
		actionBar.setDisplayHomeAsUpEnabled(true);

		return body;
	}

}
