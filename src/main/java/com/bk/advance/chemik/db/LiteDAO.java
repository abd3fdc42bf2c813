/*
 * Implements DAO by passing each call to a HelpersDBAdapter made from the same Context. Each
 * locale-dependent method takes the locale from Language.getCurrentLocale(context) rather than
 * from its locale argument.
 */
package com.bk.advance.chemik.db;

import android.content.Context;

import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.app.MatrixProduct;
import com.bk.advance.chemik.exception.DefinedNotPossibleReactionException;
import com.bk.advance.chemik.exception.SubstractsNotFoundException;
import com.bk.advance.chemik.util.Language;
import com.googlecode.androidannotations.annotations.Background;

import java.util.List;

public class LiteDAO implements DAO {

	/**
	 * Does all the real database work; this class only forwards calls to it.
	 */
	private HelpersDBAdapter adapter;
	private Context context;
	
	/**
	 * Builds a new LiteDAO, and with it a new adapter, on every call; instances share nothing.
	 */
	public static DAO getInstance(Context context){
		return new LiteDAO(context);
	}

	private LiteDAO(Context context) {
		adapter = new HelpersDBAdapter(context);
		this.context = context;
	}
	
	/**
	 * The locale argument plays no part here; the adapter gets the locale of the current context.
	 */
	@Override
	@Background
	public ElementInfo findElementInfo(int elementId, int locale) {
		return adapter.findElementInfo(elementId,Language.getCurrentLocale(context));
	}

	@Override
	@Background
	public Helper[] findHelpers(ComponentElement[] ce, int locale) {
		return adapter.findHelpers(ce, Language.getCurrentLocale(context));
	}

	@Override
	@Background
	public String getCompoundSubtype(int id) {
		return adapter.getCompoundSubtype(id, Language.getCurrentLocale(context));
	}

	/**
	 * Needs no locale, so the id goes straight through to the adapter.
	 */
	@Override
	@Background
	public boolean isDisotiating(int id) {
		return adapter.isDisotiating(id);
		
	}

	/**
	 * The two checked exceptions come from the adapter and reach the caller unchanged.
	 */
	@Override
	@Background
	public List<MatrixProduct> findProductsBySubstracts(List<ComponentComposite> substractsList,
			int locale) throws SubstractsNotFoundException, DefinedNotPossibleReactionException {
		return adapter.findProductsBySubstracts(substractsList,Language.getCurrentLocale(context));
	}

}
