/*
 * Builds a fixed list of three sample Helper entries: two flat two-element compounds and one made
 * of an element plus a nested composite.
 */
package com.bk.advance.chemik.widget;

import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.Helper;

import java.util.ArrayList;
import java.util.List;

public class Test {

	public static List<Helper> getHelpers(){
		List<Helper> helpers = new ArrayList<Helper>(); 
		
		ComponentElement H = new ComponentElement("H", "Wodór", 30, 30);
		ComponentElement O = new ComponentElement("O", "tlen", 30, 30);
		H.setIndex(2);
		O.setIndex(1);
		
		helpers.add(new Helper("Tlenek wodoru", new ComponentComposite(new ComponentElement[]{H,O})));

		H = new ComponentElement("H", "Wodór", 30, 30);
		// Here the variable O holds an S element, not an O element.
		O = new ComponentElement("S", "Siarka", 30, 30);
		H.setIndex(2);
		helpers.add(new Helper("Siarczek wodoru", new ComponentComposite(new ComponentElement[]{H,O})));
		
		H = new ComponentElement("H", "Wodór", 30, 30);
		O = new ComponentElement("O", "tlen", 30, 30);
		ComponentElement S = new ComponentElement("S", "Siarka", 30, 30);
		H.setIndex(2);
		O.setIndex(4);
		// The third compound nests: its first part is H with index 2, and its second part is a
		// composite of S and O, with O given index 4.
		ComponentComposite cmp = new ComponentComposite();
		cmp.addElement(H);
		cmp.addElement(new ComponentComposite(new ComponentElement[]{S,O}));
		
		helpers.add(new Helper("Kwas siarkowy (VI)", cmp));
		return helpers;
	}
	
}
