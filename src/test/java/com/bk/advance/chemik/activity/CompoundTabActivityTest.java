/*
 * Checks the compound info screen for compounds of two and three elements, built from the intent
 * the search screen starts. Each tab's page is fetched through page and read either as one text
 * view or, as the asserted strings show, as all its texts joined and ended with '|'. These strings
 * therefore fix both the computed values and the order of the views on each page.
 */
package com.bk.advance.chemik.activity;

import static com.bk.advance.chemik.activity.SearchDriver.page;
import static com.bk.advance.chemik.activity.SearchDriver.texts;
import static com.bk.advance.chemik.activity.SearchDriver.spin;
import static com.bk.advance.chemik.activity.SearchDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.bk.advance.chemik.activity.app.structure.CompoundStructurePanel;
import com.bk.advance.chemik.activity.app.structure.CompoundStructurePanelTest;
import com.bk.advance.chemik.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shadow is registered for the whole class, so the structure panel draws under it when
 * CompoundStructurePanelTest.drawn reads it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompoundStructurePanelTest.DrawingSurfaceView.class)
public class CompoundTabActivityTest {

	/** Types the elements, picks the compound from the helpers and opens the info screen from the menu. */
	private static CompoundTabActivity open(String formula, int menuItem, String... symbols) {
		// The search screen only records the intent it starts, so the info screen is built from
		// that intent.
		Intent intent = new SearchDriver().tap(symbols).pick(formula).menu(menuItem);
		return Robolectric.buildActivity(CompoundTabActivity.class, intent).setup().get();
	}

	/** The compound screen for a compound of three elements: sulfuric acid, every tab computed from it. */
	@Test
	public void threeElementCompoundShowsEveryTab() {
		CompoundTabActivity screen = open("H2SO4", R.id.compound_menu_atomic_mass, "H", "S", "O");
		assertEquals("sulfuric acid", screen.getSupportActionBar().getTitle());
		// Opened from the atomic mass item, the screen starts on the first tab.
		assertEquals(0, ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentTab());

		View mass = page(screen, CompoundTabActivity.MODE_ATOMIC_MASS);
		assertEquals("98.072u", text(mass, R.id.compound_atomic_mass_result));
		// The picker multiplies the mass of one molecule: 2 gives "2M" and 2 x 98.072 = 196.144.
		spin(mass, R.id.compound_atomic_mass_compound_number_picker, 2);
		assertEquals("2M", text(mass, R.id.compound_atomic_mass_number_of_molecules));
		assertEquals("196.144u", text(mass, R.id.compound_atomic_mass_result));
		// 20 x 98.072 = 1961.44, still shown with three decimals.
		spin(mass, R.id.compound_atomic_mass_compound_number_picker, 20);
		assertEquals("1961.440u", text(mass, R.id.compound_atomic_mass_result));

		View structure = page(screen, CompoundTabActivity.MODE_STRUCTURAL);
		// The panel is the first child of the page's first child.
		CompoundStructurePanel panel = (CompoundStructurePanel) ((ViewGroup) ((ViewGroup) structure).getChildAt(0)).getChildAt(0);
		assertEquals("HHOOSOO 8", CompoundStructurePanelTest.drawn(panel));

		assertEquals("H2SO4|sulfuric acid|", texts(page(screen, CompoundTabActivity.MODE_SUMARIC)));

		View ions = page(screen, CompoundTabActivity.MODE_DISOTIATION);
		// With the picker at 1, one molecule splits into 2 hydrogen ions and 1 sulfate ion.
		assertEquals("H2SO4|1|2|H|1+|S|O4|2-|H|1+|Cation: hydrogen|+1|S|O4|2-|Anion: sulfate|-2|", texts(ions));
		spin(ions, R.id.compound_disotiation_number_picker, 3);
		// At 3 every count triples: 3H2SO4, then 6 hydrogen ions and 3 sulfate ions.
		assertTrue(texts(ions).startsWith("3H2SO4|3|6|H|1+|3|S|O4|2-|"));

		assertEquals("+1|H2|+6|S|-2|O4|H - I |S - VI |O - II |", texts(page(screen, CompoundTabActivity.MODE_OXIDATION)));
		// Percentages are mass shares of 98.072. Hydrogen's 2.016 gives 2% and oxygen's 64 gives
		// 65%.
		assertEquals("H2SO4|2H : 1S : 4O |1 H : 16 S : 32 O |2% - H : 33% - S : 65% - O |",
				texts(page(screen, CompoundTabActivity.MODE_NUMERIC_RATIO)));

		View atoms = page(screen, CompoundTabActivity.MODE_ATOMIC_STRUCTURE);
		spin(atoms, R.id.compound_atomic_scructure_compound_number_picker, 3);
		// At 3 molecules the 7 atoms of H2SO4 become 21, each element tripled.
		assertEquals("H2SO4|3|3|Hydrogen - 2|Sulfur - 1|Oxygen - 4|3|21|Hydrogen - 6|Sulfur - 3|Oxygen - 12|", texts(atoms));

		assertEquals("H2SO4|oxoacid|", texts(page(screen, CompoundTabActivity.MODE_COMPOUND_TYPE)));
		// Both concentration pages start with their input disabled.
		assertFalse(page(screen, CompoundTabActivity.MODE_PERCENTAGE_CONCENTRATION).findViewById(R.id.compound_percentage_concentration).isEnabled());
		assertFalse(page(screen, CompoundTabActivity.MODE_MOLES_CONCENTRATION).findViewById(R.id.compound_moles_concentration).isEnabled());
		assertNotNull(page(screen, CompoundTabActivity.MODE_BOND_TYPE).findViewById(R.id.compound_bond_type_3_text));
		// the pager made the atomic structure page again: its last column still follows the picker
		atoms = page(screen, CompoundTabActivity.MODE_ATOMIC_STRUCTURE);
		// At 2 the total is 2 x 7 = 14 atoms.
		spin(atoms, R.id.compound_atomic_scructure_compound_number_picker, 2);
		assertTrue(texts(atoms).endsWith("|2|14|Hydrogen - 4|Sulfur - 2|Oxygen - 8|"));
		// The action bar's home item finishes the screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	/** The compound screen for compounds of two elements: the tabs that depend on the compound's kind. */
	@Test
	public void twoElementCompoundsShowTheirKind() {
		CompoundTabActivity salt = open("NaCl", R.id.compound_bond_type, "Na", "Cl");
		// The leading formula is stripped before comparing. ΔE is the difference of
		// electronegativities, 3.16 - 0.93, shown as 2.2.
		assertEquals("ΔE = ECl - ENa = 3.16 -0.93 = 2.2|ionic bond|", texts(page(salt, CompoundTabActivity.MODE_BOND_TYPE)).replaceFirst("^NaCl\\|", ""));
		assertEquals("58.44u", text(page(salt, CompoundTabActivity.MODE_ATOMIC_MASS), R.id.compound_atomic_mass_result));
		assertEquals("NaCl|1|Na|1+|Cl|1-|Na|1+|Cation: sodium|+1|Cl|1-|Anion: chloride|-1|", texts(page(salt, CompoundTabActivity.MODE_DISOTIATION)));
		assertEquals("NaCl|salt|", texts(page(salt, CompoundTabActivity.MODE_COMPOUND_TYPE)));
		// 23 : 35 is the mass ratio of sodium to chlorine, whole numbers only.
		assertEquals("NaCl|1Na : 1Cl |23 Na : 35 Cl |40% - Na : 61% - Cl |", texts(page(salt, CompoundTabActivity.MODE_NUMERIC_RATIO)));

		CompoundTabActivity water = open("H2O", R.id.compound_menu_disotiation, "H", "O");
		// Water's dissociation page shows the autodissociation text instead of ions.
		assertEquals("H2O|" + water.getString(R.string.compound_disotiation_autodisotiation) + "|",
				texts(page(water, CompoundTabActivity.MODE_DISOTIATION)));
		// Here ΔE is 3.44 - 2.2, shown as 1.2, which gives a polar covalent bond.
		assertEquals("H2O|ΔE = EO - EH = 3.44 -2.2 = 1.2|covalent polar bond|", texts(page(water, CompoundTabActivity.MODE_BOND_TYPE)));

		CompoundTabActivity oxide = open("CO2", R.id.compound_menu_disotiation, "C", "O");
		// An oxide's dissociation page is laid out with the bond type text view.
		assertNotNull(page(oxide, CompoundTabActivity.MODE_DISOTIATION).findViewById(R.id.compound_bond_type_3_text));
		assertEquals("CO2|acidic oxide|", texts(page(oxide, CompoundTabActivity.MODE_COMPOUND_TYPE)));

		CompoundTabActivity ammonia = open("NH3", R.id.compound_menu_disotiation, "N", "H");
		// Ammonia's dissociation page has one empty text after its formula.
		assertEquals("NH3||", texts(page(ammonia, CompoundTabActivity.MODE_DISOTIATION)));
	}
}
