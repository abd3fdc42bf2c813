/*
 * Checks the element info screen for iron, opened first from the electronegativity menu item and
 * then from the element panel's more button. The tab host and the view pager must show the same
 * page, both when the screen opens and after the pager is moved. Each page is fetched through page
 * and checked through its text or image views.
 */
package com.bk.advance.chemik.activity;

import static com.bk.advance.chemik.activity.SearchDriver.page;
import static com.bk.advance.chemik.activity.SearchDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bk.advance.chemik.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementTabActivityTest {

	/** Iron typed on the table, its electronegativity asked from the menu; every page, tabs and pager in step. */
	@Test
	public void elementScreenShowsEveryPageOfTheElement() {
		SearchDriver search = new SearchDriver().tap("Fe");
		Intent intent = search.menu(R.id.element_electronegativity);
		ElementTabActivity screen = Robolectric.buildActivity(ElementTabActivity.class, intent).setup().get();
		TabHost tabs = (TabHost) screen.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.compound_tabs_viewpager);
		// The electronegativity item opens the screen on page 1 in both the tabs and the pager.
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(1, pager.getCurrentItem());

		View info = page(screen, ElementTabActivity.ELEMENT_BASE_INFO);
		assertEquals("Iron", text(info, R.id.element_info_element_name));
		assertEquals("26", text(info, R.id.element_info_element_atomic_no));
		// The fields are the siblings of the name view. Each text view among them must hold some
		// text with no HTML tag or backslash left in it, and other children are skipped.
		ViewGroup fields = (ViewGroup) info.findViewById(R.id.element_info_element_name).getParent();
		for (int i = 0; i < fields.getChildCount(); i++) {
			if (!(fields.getChildAt(i) instanceof TextView))
				continue;
			String field = ((TextView) fields.getChildAt(i)).getText().toString();
			assertFalse(field, field.isEmpty() || field.contains("<") || field.contains("\\"));
		}
		assertEquals("1.83", text(page(screen, ElementTabActivity.ELEMENT_ELECTRONEGATIVITY), R.id.elemement_electronegativity_value));
		View atom = page(screen, ElementTabActivity.ELEMENT_ATOMIC_INFORMATION);
		assertEquals("26", text(atom, R.id.atom_info_element_protons));
		assertEquals("26", text(atom, R.id.atom_info_element_electrons));
		// A neutral iron atom, atomic number 26, has 26 protons and 26 electrons, and its
		// electrons fill four shells.
		assertEquals("4", text(atom, R.id.atom_info_element_valence_shels));
		View structure = page(screen, ElementTabActivity.ELEMENT_ATOMIC_STRUCTURE);
		assertNotNull(((ImageView) structure.findViewById(R.id.element_atomic_structure_image)).getDrawable());

		// Moving the pager moves the selected tab with it.
		pager.setCurrentItem(2);
		assertEquals(2, tabs.getCurrentTab());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());

		// a long press shows the element's panel; "more" opens its description
		search.longPress("Fe");
		// search.activity is the search screen the driver holds; the long press has shown the
		// element's panel there.
		search.activity.findViewById(R.id.moreInfoButton).performClick();
		intent = shadowOf(search.activity).getNextStartedActivity();
		screen = Robolectric.buildActivity(ElementTabActivity.class, intent).setup().get();
		// Opened from the panel, the screen starts on the first tab, titled with the element's
		// name.
		assertEquals(0, ((TabHost) screen.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("Iron", screen.getSupportActionBar().getTitle());
	}
}
