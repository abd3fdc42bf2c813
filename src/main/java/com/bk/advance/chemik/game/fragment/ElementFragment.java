/*
 * View contract for showing the element the player must find.
 */
package com.bk.advance.chemik.game.fragment;

import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.IsView;

public interface ElementFragment extends IsView{

	void showElement(ComponentElement element);

}
