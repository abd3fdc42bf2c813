/*
 * Robolectric tests of the app's start and of the periodic table. LoadingActivity must record an
 * intent for SearchActivity and finish. The table grid must hold 118 elements at fixed cells, and
 * a long press on a cell opens the selected-element panel, which the close button hides again.
 */
package com.bk.advance.chemik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The splash screen hands off to the periodic table. */
	@Test
	public void loadingActivityStartsSearchActivity() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		// The splash screen finishes after handing off.
		assertTrue(loading.isFinishing());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		assertTrue(search.findViewById(R.id.mendelieev_table).isShown());
	}

	/** The table holds the elements in their cells; a long press shows the element's panel. */
	@Test
	public void tableShowsElementsAndLongPressOpensPanel() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.mendelieev_table);
		// The indexes assume rows of 19 cells: hydrogen at row 1, column 1 is 1 * 19 + 1 = 20,
		// iron at row 4, column 8 is 4 * 19 + 8 = 84.
		ElementUI hydrogen = (ElementUI) grid.getAdapter().getItem(1 * 19 + 1);
		ElementUI iron = (ElementUI) grid.getAdapter().getItem(4 * 19 + 8);
		assertEquals("H", hydrogen.getSymbol());
		assertEquals("Fe", iron.getSymbol());
		int elements = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ElementUI e = (ElementUI) grid.getAdapter().getItem(i);
			// Null cells and items with an id of 0 or less are skipped, so only real elements are
			// counted.
			if (e != null && e.getId() > 0)
				elements++;
		}
		assertEquals(118, elements);

		// iron.pos is the cell index the listener expects.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, iron.pos, 0);
		View panel = activity.findViewById(R.id.mendeleev_selected_element);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Fe", text(activity, R.id.element_selected_ui_element_symbol));
		assertEquals("Iron", text(activity, R.id.element_selected_ui_element_name));
		// Checked with endsWith, since the numbers may follow other text in the label.
		assertTrue(text(activity, R.id.element_selected_ui_element_atomic).endsWith("26"));
		assertTrue(text(activity, R.id.element_selected_ui_element_mass).endsWith("55.85"));
		activity.findViewById(R.id.close_info_button).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	private static String text(SearchActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
