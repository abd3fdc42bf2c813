package com.bk.advance.chemik.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.PagerAdapter;

import net.simonvt.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Drives SearchActivity as a user does, to build the input of the info screens. */
class SearchDriver {

	final SearchActivity activity;
	private final GridView grid;

	SearchDriver() {
		this(Robolectric.buildActivity(SearchActivity.class).setup().get());
	}

	SearchDriver(SearchActivity activity) {
		this.activity = activity;
		grid = (GridView) activity.findViewById(R.id.mendelieev_table);
	}

	/** The grid position of the element with the given symbol. */
	int position(String symbol) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ElementUI e = (ElementUI) grid.getAdapter().getItem(i);
			if (e != null && symbol.equals(e.getSymbol()))
				return i;
		}
		throw new AssertionError(symbol);
	}

	/** Taps the elements on the table, one after another. */
	SearchDriver tap(String... symbols) {
		for (String symbol : symbols)
			grid.getOnItemClickListener().onItemClick(grid, null, position(symbol), 0);
		return this;
	}

	SearchDriver longPress(String symbol) {
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position(symbol), 0);
		return this;
	}

	/** Taps the button of the helpers panel whose text is given ("+", the arrow, a formula). */
	SearchDriver press(String text) {
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.helpers_layout);
		for (int i = 0; i < panel.getChildCount(); i++) {
			View v = panel.getChildAt(i);
			TextView label = (TextView) v.findViewById(v.getId() == R.id.helper_view ? R.id.helper_view_compound_formula : R.id.operation_helper_text);
			if (text.equals(label.getText().toString())) {
				v.performClick();
				return this;
			}
		}
		throw new AssertionError(text);
	}

	/** Picks the compound with the given formula from the inline helpers or from "more". */
	SearchDriver pick(String formula) {
		try {
			return press(formula);
		} catch (AssertionError notInline) {
			press(activity.getString(R.string.more));
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.more_helpers_window_list_view);
			for (int i = 0; i < list.getCount(); i++) {
				StringBuilder drawn = new StringBuilder();
				((Helper) list.getItemAtPosition(i)).getCompound().draw(drawn, false);
				if (formula.equals(Html.fromHtml(drawn.toString()).toString())) {
					list.getOnItemClickListener().onItemClick(list, null, i, 0);
					return this;
				}
			}
			throw new AssertionError(formula);
		}
	}

	SearchDriver balance() {
		activity.findViewById(R.id.search_bar_balance_button).performClick();
		return this;
	}

	/** Chooses a menu item; returns the intent of the screen it started, or null. */
	Intent menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Selects a tab and returns the view of the page that the pager shows then. */
	static View page(android.app.Activity screen, int tab) {
		((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.compound_tabs_viewpager);
		Fragment fragment = ((PagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		return fragment.getView();
	}

	/** Turns the picker to a value, as a swipe of its wheel does. */
	static void spin(View page, int id, int value) {
		try {
			Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
			turn.setAccessible(true);
			turn.invoke(page.findViewById(id), value, true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The visible text of a view tree, separated by '|'. */
	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "|";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
