/*
 * Robolectric tests that drive the search screen as a user would and check what it shows. Each
 * test starts the screen through LoadingActivity so it gets the same intent as the app. It then
 * taps table cells through SearchDriver and picks entries of the helper panel by their text. It
 * checks the formula in the search bar and the toasts, dialogs, menus and started intents that
 * follow. Every tap and pick drains the main looper first, so queued UI work is done before the
 * next assertion. The shared activity and grid fields are replaced by each start, so helpers act
 * on the newest screen.
 */
package com.bk.advance.chemik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.widget.AdFreeDialog;
import com.bk.advance.chemik.widget.MySpinner;
import com.bk.advance.chemik.widget.SearchBar;
import com.bk.advance.chemik.widget.WalkthroughDialog;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/**
	 * The screen under test; every start call overwrites it, so a test that starts twice works on
	 * the second screen afterwards.
	 */
	private SearchActivity activity;
	/**
	 * The table of the current screen, used to render single cells when a test checks their
	 * colors.
	 */
	private GridView grid;

	/** Starts the screen as the app does: LoadingActivity hands its intent on. */
	private SearchActivity start() {
		// setup runs the create, start and resume steps; the intent LoadingActivity started is
		// only recorded by Robolectric and is read back here.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		return start(shadowOf(loading).getNextStartedActivity());
	}

	private SearchActivity start(Intent intent) {
		// Replaces both shared fields, then idles the looper so posted work has run before the
		// test looks at the screen.
		activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		grid = (GridView) activity.findViewById(R.id.mendelieev_table);
		idle();
		return activity;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so views and dialogs reflect the last action.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int position(String symbol) {
		// A new driver per call reads the grid of whichever activity is current.
		return new SearchDriver(activity).position(symbol);
	}

	private void tap(String... symbols) {
		for (String symbol : symbols) {
			// Idling after each symbol lets the screen settle before the next tap, as separate
			// user taps would.
			new SearchDriver(activity).tap(symbol);
			idle();
		}
	}

	private String formula() {
		return text(activity.findViewById(R.id.search_bar_element_search_edit_text));
	}

	private static String text(View view) {
		// Trimmed, so leading or trailing spaces in the bar or panel never affect a comparison.
		return ((TextView) view).getText().toString().trim();
	}

	/** The texts of the helper panel: an operation or "more" as its text, a helper as "formula name". */
	private List<String> panel() {
		List<String> texts = new ArrayList<String>();
		// Children are told apart by id: a helper_view gives formula and name joined by one space,
		// such as "FeO iron(II) oxide", and any other child is read as an operation button.
		for (View v : panelViews())
			texts.add(v.getId() == R.id.helper_view ? text(v.findViewById(R.id.helper_view_compound_formula)) + " "
					+ text(v.findViewById(R.id.helper_view_compound_name)) : text(v.findViewById(R.id.operation_helper_text)));
		return texts;
	}

	private List<View> panelViews() {
		// Children come in layout order, the same order panel() reads them in, so indexes of the
		// two lists match.
		ViewGroup helpers = (ViewGroup) activity.findViewById(R.id.helpers_layout);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < helpers.getChildCount(); i++)
			views.add(helpers.getChildAt(i));
		return views;
	}

	/** Taps the panel view whose text starts with the given text. */
	private void pick(String start) {
		List<String> texts = panel();
		for (int i = 0; i < texts.size(); i++) {
			// A prefix match lets "Fe2O3" select "Fe2O3 iron(III) oxide"; the first match wins,
			// and the views are fetched again only after the texts were read.
			if (texts.get(i).startsWith(start)) {
				panelViews().get(i).performClick();
				idle();
				return;
			}
		}
		// The message lists what the panel held, to show why the pick failed.
		throw new AssertionError(start + " not in " + texts);
	}

	/** The walkthrough opens at the first start only, steps through 8 hints, closes, and help reopens it. */
	@Test
	public void walkthroughAtFirstStartAndFromHelp() {
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WalkthroughDialog && dialog.isShowing());
		LinearLayout dots = (LinearLayout) dialog.findViewById(R.id.walkthrough_dialog_indicator_container);
		TextView hint = (TextView) dialog.findViewById(R.id.walkthrough_dialog_hint);
		View next = dialog.findViewById(R.id.walkthrough_dialog_next);
		// One indicator dot per hint, eight in all.
		assertEquals(8, dots.getChildCount());
		String first = hint.getText().toString();
		next.performClick();
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
		assertEquals(activity.getString(R.string.welcome_text_1), hint.getText().toString());
		dialog.findViewById(R.id.walkthrough_dialog_back).performClick();
		assertTrue(dots.getChildAt(0).isSelected());
		assertEquals(first, hint.getText().toString());
		// Seven more taps from the first hint reach index 7, the last one, while the dialog still
		// shows.
		for (int i = 0; i < 7; i++)
			next.performClick();
		assertTrue(dots.getChildAt(7).isSelected() && dialog.isShowing());
		assertEquals(activity.getString(R.string.welcome_text_7), hint.getText().toString());
		// Next on the last hint closes the dialog instead of moving on.
		next.performClick();
		assertFalse(dialog.isShowing());

		start();
		// The second start shows no new walkthrough: the latest dialog is still the closed one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		shadowOf(activity).clickMenuItem(R.id.help_menu_none);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog() instanceof WalkthroughDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps build the formula, the panel offers the operations, the length limit, metals, delete and clear. */
	@Test
	public void tapsBuildTheFormula() {
		start();
		// A single tap on hydrogen writes its diatomic form, H2.
		tap("H");
		assertEquals("H2", formula());
		assertEquals(Arrays.asList("+", "→"), panel().subList(0, 2));
		pick("+");
		assertEquals("H2 +", formula());
		// After the plus, O, C and S join into one compound, O2CS.
		tap("O", "C", "S");
		assertEquals("H2 + O2CS", formula());
		assertEquals(Arrays.asList("+", "→"), panel().subList(0, 2));
		// One more element on O2CS is refused with the max length toast, and the formula stays as
		// it was.
		tap("N");
		assertEquals(activity.getString(R.string.compound_max_length), ShadowToast.getTextOfLatestToast());
		assertEquals("H2 + O2CS", formula());
		activity.findViewById(R.id.search_bar_delete_button).performClick();
		assertEquals("H2 + O2C", formula());
		tap("Na");
		// A long press on delete empties the formula and the panel alike.
		activity.findViewById(R.id.search_bar_delete_button).performLongClick();
		assertEquals("", formula());
		assertTrue(panel().isEmpty());
		tap("Na");
		assertEquals("Na", formula());
		pick("+");
		// The cell view is rendered fresh through the adapter; after "Na +" iron is drawn dark
		// gray, and tapping it leaves the formula at "Na +".
		TextView iron = (TextView) grid.getAdapter().getView(position("Fe"), null, grid).findViewById(R.id.element_ui_element_symbol);
		assertEquals(activity.getResources().getColor(R.color.dark_gray), iron.getCurrentTextColor());
		tap("Fe");
		assertEquals("Na +", formula());
		tap("Cl");
		assertEquals("Na + Cl2", formula());
		// Once Cl2 follows the plus, iron is drawn black again.
		iron = (TextView) grid.getAdapter().getView(position("Fe"), null, grid).findViewById(R.id.element_ui_element_symbol);
		assertEquals(activity.getResources().getColor(R.color.black), iron.getCurrentTextColor());
	}

	private void clear() {
		// Long-pressing delete empties the formula; idling lets the panel update before the next
		// step.
		activity.findViewById(R.id.search_bar_delete_button).performLongClick();
		idle();
	}

	/** Helpers for two and three typed elements, two inline and the rest behind "more"; a pick goes into the formula. */
	@Test
	public void helpersReplaceTheTypedCompound() {
		start();
		tap("Fe", "O");
		// Fe then O gives the two operations, then two helper compounds inline.
		assertEquals(Arrays.asList("+", "→", "FeO iron(II) oxide", "Fe2O3 iron(III) oxide"), panel());
		pick("Fe2O3");
		assertEquals("Fe2O3", formula());
		// The picked helper replaces what was typed and becomes the last compound, marked
		// selected.
		assertTrue(((SearchBar) activity.findViewById(R.id.search_bar)).getLastCompound().isSelected());
		clear();
		tap("H", "S", "O");
		// The name of this helper comes from a string resource, so it is compared through that
		// resource.
		assertEquals(Arrays.asList("+", "→", "H2SO4 " + activity.getString(R.string.sulfer_6_acid)), panel());
		clear();
		tap("N", "O");
		// N and O give two inline helpers and a "more" entry; the dialog behind it lists three,
		// and the one at index 2 is NO2.
		assertEquals(Arrays.asList("+", "→", "N2O nitrogen(I) oxide", "NO nitrogen(II) oxide", "more"), panel());
		pick("more");
		Dialog more = ShadowDialog.getLatestDialog();
		ListView list = (ListView) more.findViewById(R.id.more_helpers_window_list_view);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(2);
		assertEquals("NO2", formula());
		assertTrue(((SearchBar) activity.findViewById(R.id.search_bar)).getLastCompound().isSelected());
		assertFalse(more.isShowing());
	}

	/** The arrow appends the predicted products, balanced; two sets are offered in a dialog; impossible and unknown. */
	@Test
	public void arrowPredictsTheProducts() {
		start();
		tap("H");
		pick("+");
		tap("O");
		pick("→");
		// Hydrogen and oxygen get one product set, written out balanced: 2H2 + O2 → 2H2O.
		assertEquals("2H2 + O2 → 2H2O", formula());
		clear();
		tap("C");
		pick("+");
		tap("O");
		pick("→");
		// Carbon and oxygen have two product sets, so a dialog offers them instead of writing the
		// products.
		Dialog select = ShadowDialog.getLatestDialog();
		ListView list = (ListView) select.findViewById(R.id.compound_select_product_listview);
		assertEquals(2, list.getChildCount());
		// nothing is balanced until a set is chosen
		SearchBar bar = (SearchBar) activity.findViewById(R.id.search_bar);
		assertFalse(bar.isEquationBalanced());
		// Choosing the second set writes 2CO, balances the equation and closes the dialog.
		list.getChildAt(1).performClick();
		assertEquals("2C + O2 → 2CO", formula());
		assertTrue(bar.isEquationBalanced());
		assertFalse(select.isShowing());
		clear();
		tap("Au");
		pick("+");
		tap("H", "Cl");
		// Picking the HCl helper replaces the typed H and Cl with that compound before the arrow
		// is added.
		pick("HCl");
		pick("→");
		assertEquals("Au + HCl → " + activity.getString(R.string.reaction_not_possible), formula());
		clear();
		tap("Na");
		pick("+");
		tap("Cl");
		pick("→");
		// Sodium and chlorine get no products: the formula just ends with the arrow.
		assertEquals("Na + Cl2 →", formula());
	}

	/** The balance button balances a typed equation. */
	@Test
	public void balanceButtonBalancesTheTypedEquation() {
		start();
		tap("Fe");
		pick("+");
		tap("O");
		pick("→");
		// After the arrow, Fe and O are typed again and replaced by the Fe2O3 helper, which forms
		// the product side.
		tap("Fe", "O");
		pick("Fe2O3");
		assertEquals("Fe + O2 → Fe2O3", formula());
		activity.findViewById(R.id.search_bar_balance_button).performClick();
		// Coefficients 4, 3 and 2 put 4 Fe and 6 O on each side.
		assertEquals("4Fe + 3O2 → 2Fe2O3", formula());
	}

	/** Each kind of fault in a typed equation shows its own toast on the balance button. */
	@Test
	public void balanceFaultsShowTheirToasts() {
		start();
		// He + Ne with no arrow.
		assertEquals(R.string.balance_no_result_symbol, balanceFault("He", "+", "Ne"));
		// He → Ne, with an arrow but no plus.
		assertEquals(R.string.balance_no_plus_symbol, balanceFault("He", "→", "Ne"));
		// An arrow with nothing after it.
		assertEquals(R.string.balance_no_products, balanceFault("He", "+", "Ne", "→"));
		// The product side holds He but not Ne.
		assertEquals(R.string.balance_different_elements, balanceFault("He", "+", "Ne", "→", "He"));
		// He and Ne typed after the arrow join into one product, which gets the product_not_exists
		// toast.
		assertEquals(R.string.balance_product_not_exists, balanceFault("He", "+", "Ne", "→", "He", "Ne"));
		// H and O typed together form the first reactant, which gets the substract_not_exists
		// toast.
		assertEquals(R.string.balance_substract_not_exists, balanceFault("H", "O", "+", "He", "→", "He"));
	}

	/** Types the given elements and operations, presses balance and returns the string its toast starts with. */
	private int balanceFault(String... input) {
		// Each case starts from an empty formula, so cases never mix.
		clear();
		for (String item : input) {
			// The plus and the arrow are panel picks; any other input is a table tap.
			if (item.equals("+") || item.equals("→"))
				pick(item);
			else
				tap(item);
		}
		activity.findViewById(R.id.search_bar_balance_button).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		// Matched by prefix, since the toast may carry more text after the string; the first id
		// whose text starts the toast is returned.
		for (int id : new int[] { R.string.balance_no_result_symbol, R.string.balance_no_plus_symbol, R.string.balance_no_products,
				R.string.balance_different_elements, R.string.balance_product_not_exists, R.string.balance_substract_not_exists })
			if (toast.startsWith(activity.getString(id)))
				return id;
		throw new AssertionError(toast);
	}

	/**
	 * Taps the middle of the search bar's menu button (under its word), on a device without a menu key; this prepares
	 * the menu of the formula's state.
	 */
	private Menu menu() {
		// Set before the tap, so the menu is laid out as on a device with no menu key.
		ShadowViewConfiguration.setHasPermanentMenuKey(false);
		View button = activity.findViewById(R.id.search_bar_search_button);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// Down then up at the button's center, sent through the decor view so the screen's touch
		// handling gets a full tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
					at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
		idle();
		// Any options menu the tap opened is closed again; the returned menu is the one held by
		// the ActionMenuView in the window.
		activity.closeOptionsMenu();
		idle();
		return ((ActionMenuView) find(activity.getWindow().getDecorView(), ActionMenuView.class)).getMenu();
	}

	/**
	 * Depth-first search that returns the first view of the type in child order, or null if none
	 * is found.
	 */
	private static View find(View view, Class<?> type) {
		if (type.isInstance(view))
			return view;
		// GridView subtrees are skipped, so the table's cells are never searched.
		if (view instanceof ViewGroup && !(view instanceof GridView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Titles of the visible items only, in menu order.
	 */
	private static List<String> visibleItems(Menu menu) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				items.add(menu.getItem(i).getTitle().toString());
		return items;
	}

	/** Each state has its menu; share, game and the language spinner work from it. */
	@Test
	public void menusFollowTheFormula() {
		start();
		// The empty formula has four items; Fe below adds the element items between Language and
		// Share.
		assertEquals(Arrays.asList("Language", "Share", "Help", "Game"), visibleItems(menu()));
		MySpinner spinner = (MySpinner) find(activity.getWindow().getDecorView(), MySpinner.class);
		assertEquals(6, spinner.getCount());
		assertEquals("English", spinner.getSelectedItem().toString());
		tap("Fe");
		assertEquals(Arrays.asList("Language", "Information", "Electronegativity", "Atomic information", "Atomic structure",
				"Share", "Help", "Game"), visibleItems(menu()));
		// Share opens a chooser wrapping an ACTION_SEND intent whose text contains the package
		// name string.
		shadowOf(activity).clickMenuItem(R.id.social_element);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.package_name)));
		shadowOf(activity).clickMenuItem(R.id.game_menu_element);
		assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap("O");
		pick("Fe2O3");
		// With Fe2O3 as the formula the menu has 15 visible items, of which only some are checked
		// by name.
		List<String> compoundItems = visibleItems(menu());
		assertEquals(15, compoundItems.size());
		assertTrue(compoundItems.containsAll(Arrays.asList("Atomic mass", "Compound type", "Bond type", "Share", "Help", "Game")));
		pick("→");
		assertEquals(Arrays.asList("Language", "Names", "Ionic form", "Stoichiometry", "Share", "Help", "Game"), visibleItems(menu()));

		spinner = (MySpinner) find(activity.getWindow().getDecorView(), MySpinner.class);
		// Selecting index 3, German by the checks below, finishes the screen and starts
		// SearchActivity again.
		spinner.setSelection(3);
		idle();
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(Language.GERMAN, Language.getCurrentLocale(activity));
		// The restart intent is only recorded, so the test starts it by hand to see the new
		// locale.
		start(restart);
		assertEquals("Deutsch", ((MySpinner) find(activity.getWindow().getDecorView(), MySpinner.class)).getSelectedItem().toString());
		assertEquals("de", activity.getResources().getConfiguration().locale.getLanguage());
		tap("Fe", "O");
		// Index 2 of the panel is the first helper, now with its German name.
		assertEquals("FeO Eisen(II) Oxid", panel().get(2));
	}

	/** The resources of a build with show_ads and track_analytics set: the app's own, with both flags true. */
	private static Resources adsOn(Resources base) {
		return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public boolean getBoolean(int id) {
				// Both flags read as true whatever the resources hold; every other boolean comes
				// from the base resources.
				return id == R.bool.show_ads || id == R.bool.track_analytics || super.getBoolean(id);
			}
		};
	}

	/**
	 * A subclass, so the ads flags are already on for the loading screen.
	 */
	public static class AdsLoadingActivity extends LoadingActivity {
		private Resources resources;

		@Override
		public Resources getResources() {
			// Built on first use and cached, so later calls return the same object.
			return resources != null ? resources : (resources = adsOn(super.getResources()));
		}
	}

	public static class AdsSearchActivity extends SearchActivity {
		private static final long serialVersionUID = 1L;
		private Resources resources;

		@Override
		public Resources getResources() {
			return resources != null ? resources : (resources = adsOn(super.getResources()));
		}
	}

	private ActivityController<AdsSearchActivity> startWithAds() {
		// The controller is returned so a test can run the rest of the lifecycle.
		LoadingActivity loading = Robolectric.buildActivity(AdsLoadingActivity.class).setup().get();
		ActivityController<AdsSearchActivity> controller = Robolectric.buildActivity(AdsSearchActivity.class,
				shadowOf(loading).getNextStartedActivity()).setup();
		activity = controller.get();
		idle();
		return controller;
	}

	/** With show_ads set, the buy item opens the ad-free offer; cancel closes it, buy opens the store page. */
	@Test
	public void buyItemOpensTheAdFreeOffer() {
		startWithAds();
		assertTrue(visibleItems(menu()).contains("Buy"));
		shadowOf(activity).clickMenuItem(R.id.buy_menu_none);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof AdFreeDialog && offer.isShowing());
		offer.findViewById(R.id.adfree_dialog_cancel).performClick();
		assertFalse(offer.isShowing());
		shadowOf(activity).clickMenuItem(R.id.buy_menu_none);
		// Buy closes the dialog and starts a view intent for the app's store page.
		ShadowDialog.getLatestDialog().findViewById(R.id.adfree_dialog_buy).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.bk.advance.chemik.pro", store.getDataString());
	}

	/** With show_ads and track_analytics set, the interstitial, banner and tracker run on the stand-ins. */
	@Test
	public void adsAndTrackingRunOnTheStandIns() {
		ActivityController<AdsSearchActivity> controller = startWithAds();
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ad_placeholder);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The close button hides the placeholder's parent, not only the banner.
		activity.findViewById(R.id.ad_close_button).performClick();
		assertEquals(View.GONE, ((View) banner.getParent()).getVisibility());
		// Runs pause, stop and destroy, so the ad and tracking code on those steps is run too.
		controller.pause().stop().destroy();
	}
}
