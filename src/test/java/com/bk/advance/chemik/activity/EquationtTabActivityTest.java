package com.bk.advance.chemik.activity;

import static com.bk.advance.chemik.activity.SearchDriver.page;
import static com.bk.advance.chemik.activity.SearchDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bk.advance.chemik.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EquationtTabActivityTest {

	private View amounts;

	private View tile(int position) {
		return ((ViewGroup) amounts.findViewById(R.id.equation_stechiometry_formula_container)).getChildAt(position);
	}

	/**
	 * Taps a compound of the equation, gives its amount (in the unit of the given button, or in the
	 * one shown if none) and calculates; returns the unit shown and the results.
	 */
	private String calculate(int compound, String amount, int unit) {
		tile(compound).performClick();
		if (unit >= 0)
			((ViewGroup) amounts.findViewById(R.id.equation_stechiometry_compound_button_panel)).getChildAt(unit).performClick();
		((TextView) amounts.findViewById(R.id.equation_stechiometry_compound_count)).setText(amount);
		String shown = texts(amounts.findViewById(R.id.equation_stechiometry_compound_unit));
		amounts.findViewById(R.id.equation_stechiometry_calculate_button).performClick();
		assertEquals(View.VISIBLE, amounts.findViewById(R.id.equation_stechiometry_back_button).getVisibility());
		return shown + texts(amounts.findViewById(R.id.equation_stechiometry_formula_container));
	}

	/** Sodium and hydrochloric acid, with the products the data gives, balanced; then the formula is changed. */
	@Test
	public void balancedEquationShowsNamesIonsAndAmounts() {
		SearchDriver search = new SearchDriver().tap("Na").press("+").tap("H", "Cl").pick("HCl").press("→");
		Intent intent = search.menu(R.id.equation_menu_names);
		ActivityController<EquationtTabActivity> controller = Robolectric.buildActivity(EquationtTabActivity.class, intent).setup();
		EquationtTabActivity screen = controller.get();
		assertEquals("2Na|+|2HCl|→|2NaCl|+|H2|Sodium|+|hydrochloric acid|→|chlorek sodu|+|Hydrogen|",
				texts(page(screen, EquationtTabActivity.MODE_EQUATION_NAMES)));
		String ions = "2Na|+|2HCl|→|2NaCl|+|H2|2Na|+|2|H|1+|+|2|Cl|1-|→|2|Na|1+|+|2|Cl|1-|+|H2|";
		assertEquals(ions, texts(page(screen, EquationtTabActivity.MODE_EQUATION_JONES)));

		amounts = page(screen, EquationtTabActivity.MODE_STECHIOMETRIC);
		assertEquals("Tap a compound|2Na|+|2HCl|→|2NaCl|+|H2|", texts(amounts));
		assertEquals("g|2Na|46|+|2HCl|72.916|→|2NaCl|116.88|+|H2|2.016|", calculate(0, "46", -1));
		amounts.findViewById(R.id.equation_stechiometry_back_button).performClick();
		assertEquals("Tap a compound|2Na|+|2HCl|→|2NaCl|+|H2|", texts(amounts));
		assertEquals("mol|2Na|2|+|2HCl|2|→|2NaCl|2|+|H2|1|", calculate(2, "2", 3));
		assertEquals("mol|2Na|2|+|2HCl|2|→|2NaCl|2|+|H2|1|", calculate(6, "1", -1));
		assertEquals("mmol|2Na|1000|+|2HCl|1000|→|2NaCl|1000|+|H2|500|", calculate(6, "500", 4));
		assertEquals("kg|2Na|0.046|+|2HCl|0.0729|→|2NaCl|0.1169|+|H2|0.002|", calculate(0, "0.046", 2));
		// each amount can be read in another unit
		((Spinner) tile(0).findViewById(R.id.equation_stechiometry_formula_element_unit)).setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", ((TextView) tile(0).findViewById(R.id.equation_stechiometry_formula_element_mass)).getText());
		// the screen made again, as on a turn of the device, shows the same ions on the page it keeps
		controller.recreate();
		assertEquals(ions, texts(controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.compound_tabs_viewpager + ":1").getView()));
		shadowOf(controller.get()).clickMenuItem(android.R.id.home);
		assertTrue(controller.get().isFinishing());

		// a changed formula is no longer balanced
		search.activity.findViewById(R.id.search_bar_delete_button).performClick();
		assertNull(search.menu(R.id.equation_stechiometry_menu));
		assertEquals(search.activity.getString(R.string.equation_not_balanced), ShadowToast.getTextOfLatestToast());
	}
}
