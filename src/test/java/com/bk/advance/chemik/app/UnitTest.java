/*
 * Checks Unit conversions using water built from H (index 2, mass 1) and O (mass 16), which gives
 * a molar mass of 18 g/mol.
 */
package com.bk.advance.chemik.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitTest {

	/** Mass units scale by their divider, mole units go through the molar mass (water: 18 g/mol). */
	@Test
	public void convertsBetweenGramsAndEveryUnit() {
		ComponentElement hydrogen = new ComponentElement("H", "Hydrogen", 1.0, 1);
		hydrogen.setIndex(2);
		ComponentComposite water = new ComponentComposite(new Component[] { hydrogen, new ComponentElement("O", "Oxygen", 16.0, 8) });
		// With quantity 3, 36 g still gives 2 mol, so the conversion uses the molar mass of one
		// formula unit and not the quantity.
		water.setQuantity(3);
		assertEquals(2, Unit.convertGramsTo(Unit.MOLES, water, 36), 1e-9);
		// 36 g / 18 g/mol = 2 mol, or 2000 mmol; the other way, 2 mmol × 18 g/mol = 36 mg = 0.036
		// g.
		assertEquals(2000, Unit.convertGramsTo(Unit.MILI_MOLES, water, 36), 1e-9);
		assertEquals(36, Unit.convertToGrams(Unit.MOLES, water, 2), 1e-9);
		assertEquals(0.036, Unit.convertToGrams(Unit.MILI_MOLES, water, 2), 1e-12);
		assertEquals(2000, Unit.convertGramsTo(Unit.MILIGRAMS, water, 2), 1e-9);
		assertEquals(0.5, Unit.convertToGrams(Unit.MILIGRAMS, water, 500), 1e-12);
		assertEquals(500, Unit.convertToGrams(Unit.KILOGRAMS, water, 0.5), 1e-9);
	}
}
