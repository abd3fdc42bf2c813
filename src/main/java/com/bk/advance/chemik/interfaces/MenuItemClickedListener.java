/*
 * Callback told which menu item was clicked, identified by its text.
 */
package com.bk.advance.chemik.interfaces;

public interface MenuItemClickedListener {

	public void onMenuItemClicked(String itemText);
	
}
