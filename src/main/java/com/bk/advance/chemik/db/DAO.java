/*
 * Declares the lookup operations the app runs against its chemistry database: element info,
 * helpers, compound subtypes, the isDisotiating check and reaction products. LiteDAO implements
 * it.
 */
package com.bk.advance.chemik.db;

import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.app.MatrixProduct;
import com.bk.advance.chemik.exception.DefinedNotPossibleReactionException;
import com.bk.advance.chemik.exception.SubstractsNotFoundException;

import java.util.List;

public interface DAO {

	ElementInfo findElementInfo(int elementId, int locale);

	Helper[] findHelpers(ComponentElement[] ce,int locale );

	String getCompoundSubtype(int id);

	boolean isDisotiating(int id);

	/**
	 * Reports a failed lookup through the two checked exceptions rather than through an empty
	 * list.
	 */
	List<MatrixProduct> findProductsBySubstracts(
			List<ComponentComposite> substractsList, int locale) throws SubstractsNotFoundException, DefinedNotPossibleReactionException;

}
