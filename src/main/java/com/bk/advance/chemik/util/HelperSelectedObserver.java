/*
 * Callback that receives the compound a user picked from the helpers.
 */
package com.bk.advance.chemik.util;

import com.bk.advance.chemik.app.ComponentComposite;

public interface HelperSelectedObserver {
	
	public void selectCompound(ComponentComposite helpers);
}
