/*
 * Drives FormulaManager, writing into a TextView under Robolectric, and checks how the operations
 * it offers and its MenuState change as elements, a compound from the helpers and operations are
 * added. The second test checks how a ComponentComposite finds an element among its parts.
 * element() builds an ElementUI from a symbol, id and group, with zeros elsewhere.
 */
package com.bk.advance.chemik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormulaManagerTest {

	/**
	 * Both operations; asserted while no RESULTS has been added to the formula.
	 */
	private static final Operation[] BOTH = { Operation.ADD, Operation.RESULTS };

	private static ElementUI element(String symbol, int id, int group) {
		return new ElementUI(symbol, symbol, 1, id, 0, 0, 0, group);
	}

	/** The operations offered and the menu state follow the formula. */
	@Test
	public void operationsAndMenuStateFollowTheFormula() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		FormulaManager manager = new FormulaManager(view);
		// An empty formula offers no operation and shows no menu.
		assertArrayEquals(new Operation[0], manager.avalibleOperations());
		assertEquals(MenuState.NONE, manager.getMenuState());
		manager.addElement(element("Na", 11, 0));
		assertArrayEquals(BOTH, manager.avalibleOperations());
		assertEquals(MenuState.ELEMENT, manager.getMenuState());
		// The second element joins the first into one compound: the view shows NaCl2 and the menu
		// drops back to NONE.
		manager.addElement(element("Cl", 17, 1));
		assertEquals("NaCl2", view.getText().toString().trim());
		assertEquals(MenuState.NONE, manager.getMenuState());
		// A selected compound, as picked from the helpers, switches the menu to COMPOUND.
		ComponentComposite salt = new ComponentComposite(new Component[] { element("Na", 11, 0), element("Cl", 17, 1) });
		salt.setSelected(true);
		manager.selectCompoundFromHelpers(salt);
		assertEquals(MenuState.COMPOUND, manager.getMenuState());
		manager.addOperation(new OperationElement(Operation.ADD));
		assertArrayEquals(BOTH, manager.avalibleOperations());
		assertEquals(MenuState.NONE, manager.getMenuState());
		manager.addElement(element("He", 2, 3));
		// Once RESULTS is in the formula only ADD is left and the menu turns to EQUATION.
		manager.addOperation(new OperationElement(Operation.RESULTS));
		assertArrayEquals(new Operation[] { Operation.ADD }, manager.avalibleOperations());
		assertEquals(MenuState.EQUATION, manager.getMenuState());
	}

	/** An element is found among a compound's parts beside a group such as (OH), which it never equals. */
	@Test
	public void elementsAreFoundBesideGroups() {
		ComponentComposite hydroxide = new ComponentComposite(new Component[] { element("O", 8, 1), element("H", 1, 1) });
		List<Component> parts = new ComponentComposite(new Component[] { hydroxide, element("Ca", 20, 0) }).getComponents();
		// indexOf goes through equals: a new Ca with the same values matches the part at index 1,
		// while the (OH) group at index 0 does not match.
		assertEquals(1, parts.indexOf(element("Ca", 20, 0)));
		assertFalse(element("Ca", 20, 0).equals(hydroxide));
	}
}
