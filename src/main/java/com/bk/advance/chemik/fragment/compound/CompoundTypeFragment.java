/*
 * Shows a compound's formula and its subtype name. onCreateView reads the compound from the "name"
 * argument, draws the formula as HTML into one text view, and fills the other with the subtype the
 * DAO returns for the compound's id; the lookup runs each time the view is created.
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
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.pro.R;

/**
 * Shows type of given compound
 * 
 * 
 */
public class CompoundTypeFragment extends SherlockFragment {

	private View view;
	private ComponentComposite compound;

	/**
	 * Provides new instance of the Fragment
	 * 
	 * @param compound
	 *            containing information about shown compound
	 * @return new instance of Fragment
	 */
	public static Fragment newInstance(ComponentComposite compound) {
		Fragment fragment = new CompoundTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("name", compound);
		fragment.setArguments(bundle);
		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.actionbarsherlock.app.SherlockFragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			compound = (ComponentComposite) getArguments().getSerializable("name");
		}

		// Inflated with no parent, so the layout's root gets no layout params from the container.
		view = inflater.inflate(R.layout.compound_type, null);
		TextView compoundFormula = (TextView) view.findViewById(R.id.compound_type_formula);
		TextView compoundType = (TextView) view.findViewById(R.id.compound_type_name);

		StringBuilder builder = new StringBuilder();
		compound.draw(builder, false);
		compoundFormula.setText(Html.fromHtml(builder.toString()));

		DAO dao = LiteDAO.getInstance(getActivity());

		// The subtype is looked up by the compound's id on the thread running onCreateView, before
		// the view is returned.
		compoundType.setText(dao.getCompoundSubtype(compound.getId()));

		return view;
	}

}
