/*
 * Opens CompoundTabActivity on a sodium chloride compound at the tab given by the "info" extra,
 * takes that tab's fragment view from the pager adapter, and drives its calculator: text is typed
 * into fields, unit spinners are set by position, and calculate() clicks the count button. A toast
 * after the click means validation refused and its text is returned; otherwise the newest row of
 * the formula container holds the result in its first child. open() sets page, so it must run
 * before any other helper.
 */
package com.bk.advance.chemik.fragment.compound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bk.advance.chemik.activity.CompoundTabActivity;
import com.bk.advance.chemik.app.Component;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The two calculators of the compound screen: their three modes, unit spinners and validation toasts. */
@RunWith(RobolectricTestRunner.class)
public class ConcentrationFragmentsTest {

	private View page;

	private void open(int tab) {
		ComponentComposite salt = new ComponentComposite(new Component[] { new ComponentElement("Na", "Sodium", 22.99, 11),
				new ComponentElement("Cl", "Chlorine", 35.45, 17) });
		// The compound travels as the "COMPOUND" extra and the tab number as "info"; the same
		// number then picks the page from the adapter.
		Intent intent = new Intent().putExtra("COMPOUND", salt).putExtra("info", tab);
		CompoundTabActivity activity = Robolectric.buildActivity(CompoundTabActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.compound_tabs_viewpager);
		page = ((PagerAdapter) pager.getAdapter()).getItem(tab).getView();
	}

	private void type(int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	private void unit(int id, int position) {
		((Spinner) page.findViewById(id)).setSelection(position);
	}

	/** Clicks calculate and returns the result line, or the toast when validation refused. */
	private String calculate(int button, int container) {
		// Without the reset a toast from an earlier click would be read as this click's refusal.
		ShadowToast.reset();
		page.findViewById(button).performClick();
		if (ShadowToast.getTextOfLatestToast() != null)
			return ShadowToast.getTextOfLatestToast();
		ViewGroup formulas = (ViewGroup) page.findViewById(container);
		// Reads the last row added, so each result is checked even though earlier rows stay in the
		// container.
		return ((TextView) ((ViewGroup) formulas.getChildAt(formulas.getChildCount() - 1)).getChildAt(0)).getText().toString();
	}

	private String percentage() {
		return calculate(R.id.compound_percentage_count_button, R.id.compound_percentage_formula_container);
	}

	private String moles() {
		return calculate(R.id.compound_moles_count_button, R.id.compound_moles_formula_container);
	}

	@Test
	public void percentageConcentrationModes() {
		open(CompoundTabActivity.MODE_PERCENTAGE_CONCENTRATION);
		// starts in the Cp mode: Cp = ms * 100% / mr, mr must be given and non-zero
		assertFalse(page.findViewById(R.id.compound_percentage_concentration).isEnabled());
		// With every field empty the solution mass is reported first, before the substance mass.
		assertEquals("Enter the mass of the solution", percentage());
		type(R.id.compound_percentage_solution_mass, "0");
		type(R.id.compound_percentage_substance_mass, "5");
		// A zero solution mass is refused even though the substance mass is filled in.
		assertEquals("The mass of the solution cannot be zero", percentage());
		type(R.id.compound_percentage_substance_mass, "500");
		unit(R.id.compound_percentage_substance_mass_unit, 1);
		type(R.id.compound_percentage_solution_mass, "2");
		unit(R.id.compound_percentage_solution_mass_unit, 2);
		// 500 mg over 2 kg: 0.5 g / 2000 g × 100% = 0.025%; spinner position 0 is g, 1 mg and 2
		// kg, as the ms results below show.
		assertEquals("Cp = 0.025%", percentage());

		// ms = mr * Cp / 100%, in the unit picked for ms
		page.findViewById(R.id.compound_percentage_substance_mass_mode).performClick();
		assertFalse(page.findViewById(R.id.compound_percentage_substance_mass).isEnabled());
		// Switching the mode also clears the solution mass field.
		assertEquals("", ((TextView) page.findViewById(R.id.compound_percentage_solution_mass)).getText().toString());
		assertEquals("Enter the concentration", percentage());
		type(R.id.compound_percentage_concentration, "5");
		assertEquals("Enter the mass of the solution", percentage());
		type(R.id.compound_percentage_solution_mass, "2");
		unit(R.id.compound_percentage_solution_mass_unit, 0);
		// 5% of 2 g is 0.1 g, shown as 100 mg and 0.0001 kg for spinner positions 1 and 2.
		String results = "";
		for (int i = 0; i < 3; i++) {
			unit(R.id.compound_percentage_substance_mass_unit, i);
			results += percentage() + ";";
		}
		assertEquals("ms = 0.1g;ms = 100mg;ms = 0.0001kg;", results);

		// mr = ms * 100% / Cp: Cp is the divisor
		page.findViewById(R.id.compound_percentage_solution_mass_mode).performClick();
		assertEquals("Enter the concentration", percentage());
		type(R.id.compound_percentage_concentration, "0");
		// Cp is now the divisor, so zero is refused.
		assertEquals("The concentration cannot be zero", percentage());
		type(R.id.compound_percentage_concentration, "12.5");
		assertEquals("Enter the mass of the substance", percentage());
		type(R.id.compound_percentage_substance_mass, "10");
		unit(R.id.compound_percentage_substance_mass_unit, 0);
		unit(R.id.compound_percentage_solution_mass_unit, 0);
		// mr = 10 g × 100% / 12.5% = 80 g.
		assertEquals("mr = 80g", percentage());
		page.findViewById(R.id.compound_percentage_clear_button).performClick();
		// Clear removes every result row from the container.
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.compound_percentage_formula_container)).getChildCount());
	}

	@Test
	public void moleConcentrationModes() {
		open(CompoundTabActivity.MODE_MOLES_CONCENTRATION);
		// starts in the Cm mode: Cm = n / V, V must be given and non-zero
		assertFalse(page.findViewById(R.id.compound_moles_concentration).isEnabled());
		// The number of moles is checked first, then the volume.
		assertEquals("Enter the number of moles", moles());
		type(R.id.compound_moles_count, "0.5");
		assertEquals("Enter the volume", moles());
		type(R.id.compound_moles_volume, "0");
		assertEquals("The volume cannot be zero", moles());
		type(R.id.compound_moles_volume, "250");
		unit(R.id.compound_moles_volume_unit, 3);
		// 250 in volume unit 3 (ml) is 0.25 dm3, and 0.5 mol / 0.25 dm3 = 2 mol/dm3.
		assertEquals("Cm = 2mol/dm3", moles());

		// n = Cm * V
		page.findViewById(R.id.compound_moles_count_mode).performClick();
		assertTrue(page.findViewById(R.id.compound_moles_concentration).isEnabled());
		assertEquals("Enter the concentration", moles());
		type(R.id.compound_moles_concentration, "0.5");
		assertEquals("Enter the volume", moles());
		// A lone "-" or "." is not a number and is reported like an empty field.
		type(R.id.compound_moles_volume, "-");
		assertEquals("Enter the volume", moles());
		type(R.id.compound_moles_concentration, ".");
		type(R.id.compound_moles_volume, "250");
		assertEquals("Enter the concentration", moles());
		type(R.id.compound_moles_concentration, "0.5");
		// The volume spinner is still on ml: 0.5 mol/dm3 × 0.25 dm3 = 0.125 mol, printed with four
		// decimals.
		assertEquals("n = 0.1250mol", moles());

		// V = n / Cm: Cm is the divisor; every unit of both spinners converts
		page.findViewById(R.id.compound_moles_volume_mode).performClick();
		// Cm is the divisor here, so zero is refused before the moles are checked.
		type(R.id.compound_moles_concentration, "0");
		assertEquals("The concentration cannot be zero", moles());
		type(R.id.compound_moles_concentration, "2");
		assertEquals("Enter the number of moles", moles());
		type(R.id.compound_moles_count, ".");
		assertEquals("Enter the number of moles", moles());
		type(R.id.compound_moles_count, "1");
		String results = "";
		// 1 mol / 2 mol/dm3 = 0.5 dm3, shown for volume positions 0 to 4 as dm3, l, cm3, ml and
		// m3.
		for (int i = 0; i < 5; i++) {
			unit(R.id.compound_moles_volume_unit, i);
			results += moles() + ";";
		}
		unit(R.id.compound_moles_volume_unit, 0);
		// With the volume back on dm3 the concentration unit changes the value: positions 0 and 1
		// keep 0.5 dm3, 2 and 3 give 0.0005 dm3, 4 gives 500 dm3.
		for (int i = 0; i < 5; i++) {
			unit(R.id.compound_moles_concentration_unit, i);
			results += moles() + ";";
		}
		assertEquals("V = 0.5dm3;V = 0.5l;V = 500cm3;V = 500ml;V = 0.0005m3;V = 0.5dm3;V = 0.5dm3;V = 0.0005dm3;V = 0.0005dm3;V = 500dm3;", results);
	}
}
