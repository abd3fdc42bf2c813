/*
 * Drives the app's main screen: a periodic-table grid whose taps feed a search bar that builds up
 * an element, a compound or an equation, and a helper strip that offers operations and suggested
 * compounds for the current input. After every change to the search bar, checkSearchStatus and
 * onPrepareOptionsMenu read its menu state to enable the bar and to pick one of four option menus.
 * Menu items open detail screens by putting the search bar's last element, last compound or
 * equation into an intent together with a mode constant. onCreate must set the layout before init
 * looks up the views that the table, search bar and helper listeners later use. A preference flag
 * shows the walkthrough on first start, and a resource flag decides whether the banner and buy
 * items appear.
 */
package com.bk.advance.chemik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.app.Operation;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.HelperSelectedObserver;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.util.MendeleevTableAdapter;
import com.bk.advance.chemik.util.Sharer;
import com.bk.advance.chemik.widget.AdFreeDialog;
import com.bk.advance.chemik.widget.MoreHelpersDialog;
import com.bk.advance.chemik.widget.MySpinner;
import com.bk.advance.chemik.widget.SearchBar;
import com.bk.advance.chemik.widget.WalkthroughDialog;
import com.bk.advance.chemik.widget.WalkthroughDialog.WalkthroughEndedListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.Serializable;
import java.util.List;

/**
 * Passes itself to MoreHelpersDialog as the helper-selection observer and to WalkthroughDialog as
 * the listener that onWalkthroughComplete answers.
 */
public class SearchActivity extends SherlockActivity implements HelperSelectedObserver, WalkthroughEndedListener, Serializable {

    private static final long serialVersionUID = -2611784659488096882L;
    public static final String ELEMENT_ID_TAG = "ELEMENT_ID";
    /**
     * Intent extra key for the element sent to ElementTabActivity, both from showElementInfo and
     * from the detail panel's button.
     */
    protected static final String ELEMENT_TAG = "element";
    private static final String NUMBER_OF_STARTS = null;
    private static final String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Intent extra key for the compound that showCompoundInfo sends to CompoundTabActivity.
     */
    public static final String SELECTED_COMPOUND_TAG = "COMPOUND";
    /**
     * Preference key read in init with a default of true, so a fresh install shows the walkthrough
     * until showWalkthrought stores false.
     */
    private static final String SHOW_WALKTHROUGHT = "show";
    private static final String PREFERENCES = "prefs";
    private MendeleevTableAdapter adapter;
    private AdView advertisement;
    private GridView grid;
    private View lastSelectedView;
    private View selectedElementLayout;
    private TextView selectedElementSymbol;
    private TextView selectedElementName;
    private TextView selectedElementMass;
    private TextView selectedElementAtomic;
    private SearchBar searchBar;
    private LinearLayout helpersView;
    private Button closeButton;
    private static final String TAG = "SEARCH_ACTIVITY";
    private View selectedElementMoreButton;
    private View closeAddButton;
    private final boolean addDisplayed;

    public SearchActivity() {
	addDisplayed = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Only the starting menu; onPrepareOptionsMenu clears and re-inflates the real menu each time
	// it is prepared.
	getSupportMenuInflater().inflate(R.menu.none_menu, menu);
	return true;
    }

    /**
     * Each of the four menu variants gives its language spinner its own item id, so ids are tried
     * in the order none, element, compound, equation, and null is returned when none is present.
     */
    private MySpinner findMenu(Menu menu) {
	if (menu.findItem(R.id.languages_menu_none) != null) {
	    return (MySpinner) menu.findItem(R.id.languages_menu_none).getActionView();
	}
	if (menu.findItem(R.id.languages_menu_element) != null) {
	    return (MySpinner) menu.findItem(R.id.languages_menu_element).getActionView();
	}
	if (menu.findItem(R.id.languages_menu_compound) != null) {
	    return (MySpinner) menu.findItem(R.id.languages_menu_compound).getActionView();
	}

	if (menu.findItem(R.id.languages_menu_equation) != null) {
	    return (MySpinner) menu.findItem(R.id.languages_menu_equation).getActionView();
	}
	return null;

    }

    /**
     * The four menus repeat the share, help, buy and game actions under separate ids, so each id
     * is mapped here; unknown ids go to the superclass and handled ones return true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	    case R.id.compound_moles_concentration:
		showCompoundInfo(CompoundTabActivity.MODE_MOLES_CONCENTRATION);
		break;

	    case R.id.compound_menu_atomic_mass:
		showCompoundInfo(CompoundTabActivity.MODE_ATOMIC_MASS);
		break;

	    case R.id.compound_menu_structural_info:
		showCompoundInfo(CompoundTabActivity.MODE_STRUCTURAL);
		break;

	    case R.id.compound_menu_sumaric:
		showCompoundInfo(CompoundTabActivity.MODE_SUMARIC);
		break;

	    case R.id.compound_menu_disotiation:
		showCompoundInfo(CompoundTabActivity.MODE_DISOTIATION);
		break;

	    case R.id.compound_menu_oxidation:
		showCompoundInfo(CompoundTabActivity.MODE_OXIDATION);
		break;

	    case R.id.compound_numeric_ratio:
		showCompoundInfo(CompoundTabActivity.MODE_NUMERIC_RATIO);
		break;

	    case R.id.compound_menu_atomic_structure:
		showCompoundInfo(CompoundTabActivity.MODE_ATOMIC_STRUCTURE);
		break;

	    case R.id.compound_menu_type:
		showCompoundInfo(CompoundTabActivity.MODE_COMPOUND_TYPE);
		break;

	    case R.id.compound_menu_percentage_concentration:
		showCompoundInfo(CompoundTabActivity.MODE_PERCENTAGE_CONCENTRATION);
		break;

	    case R.id.compound_bond_type:
		showCompoundInfo(CompoundTabActivity.MODE_BOND_TYPE);
		break;

	    case R.id.social_compound:
		share();
		break;

	    case R.id.help_menu_compound:
		showWalkthrought();
		break;
	    case R.id.buy_menu_compound:
		showChemikAdd();
		break;

	    case R.id.game_menu_compound:
		startActivity(new Intent(SearchActivity.this, GameActivity.class));
		break;
	    // Element items pass an ElementTabActivity mode to showElementInfo, which reads the search
	    // bar's last element.
	    case R.id.element_base_info:
		showElementInfo(ElementTabActivity.ELEMENT_BASE_INFO);
		break;

	    case R.id.element_electronegativity:
		showElementInfo(ElementTabActivity.ELEMENT_ELECTRONEGATIVITY);
		break;

	    case R.id.element_atomic_information:
		showElementInfo(ElementTabActivity.ELEMENT_ATOMIC_INFORMATION);
		break;

	    case R.id.element_atomic_structure:
		showElementInfo(ElementTabActivity.ELEMENT_ATOMIC_STRUCTURE);
		break;
	    case R.id.buy_menu_element:
		showChemikAdd();
		break;
	    case R.id.social_element:
		share();
		break;
	    case R.id.help_menu_element:
		showWalkthrought();
		break;
	    case R.id.game_menu_element:
		startActivity(new Intent(SearchActivity.this, GameActivity.class));
		break;

	    // Equation items open details only for a balanced equation; see showEquationInfo.
	    case R.id.equation_menu_names:
		showEquationInfo(EquationtTabActivity.MODE_EQUATION_NAMES);
		break;

	    case R.id.equation_jonic_menu:
		showEquationInfo(EquationtTabActivity.MODE_EQUATION_JONES);
		break;

	    case R.id.equation_stechiometry_menu:
		showEquationInfo(EquationtTabActivity.MODE_STECHIOMETRIC);
		break;

	    case R.id.social_equation:
		share();
		break;

	    case R.id.help_menu_equation:
		showWalkthrought();
		break;

	    case R.id.game_menu_equation:
		startActivity(new Intent(SearchActivity.this, GameActivity.class));
		break;
	    case R.id.buy_menu_equation:
		showChemikAdd();
		break;
	    case R.id.social_none:
		share();
		break;

	    case R.id.help_menu_none:
		showWalkthrought();
		break;
	    case R.id.game_menu_none:
		startActivity(new Intent(SearchActivity.this, GameActivity.class));
		break;
	    case R.id.buy_menu_none:
		showChemikAdd();
		break;

	    default:
		return super.onOptionsItemSelected(item);

	}
	return true;
    }

    private void share() {
	Sharer.share(SearchActivity.this);
    }

    private void sendFeedback() {
	Intent email = new Intent(Intent.ACTION_SEND);
	// EXTRA_EMAIL takes an array of recipients; here it holds a single address from the string
	// resources.
	email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.feedback_email) });
	email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
	email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedback_message));

	// need this to prompt email clients only
	email.setType("message/rfc822");

	// The chooser is titled with a resource string and lists the apps that accept the intent.
	startActivity(Intent.createChooser(email, getResources().getString(R.string.select_mail_client)));
    }

    /**
     * Shows a short toast and stops unless the search bar reports a balanced equation; otherwise
     * the equation and the mode go to EquationtTabActivity.
     */
    private void showEquationInfo(int type) {
	if (!searchBar.isEquationBalanced()) {
	    Toast.makeText(this, getResources().getString(R.string.equation_not_balanced), Toast.LENGTH_SHORT).show();
	    return;
	}
	Intent intent = new Intent(this, EquationtTabActivity.class);
	intent.putExtra(EquationtTabActivity.EQUATION_TAG, searchBar.getEquation());
	intent.putExtra(EquationtTabActivity.EQUATION_INFO_MODE, type);
	startActivity(intent);

    }

    /**
     * Called after each change to the search bar's content: ELEMENT, COMPOUND and EQUATION enable
     * the bar, while NONE and any other state disable it.
     */
    public void checkSearchStatus() {
	switch (searchBar.getMenuState()) {
	    case ELEMENT:
	    case COMPOUND:
	    case EQUATION:
		setSearchBarEnabled(true);
		break;
	    case NONE:
		setSearchBarEnabled(false);
		break;
	    default:
		setSearchBarEnabled(false);
		break;
	}
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	// Clearing first keeps items from the previous inflation from piling up, since this runs each
	// time the menu is prepared.
	menu.clear();
	// The state picks the menu resource; each branch also sets the bar's enabled flag and hides
	// that menu's own buy item in builds without ads.
	switch (searchBar.getMenuState()) {

	    case ELEMENT:
		getSupportMenuInflater().inflate(R.menu.element_menu, menu);
		setSearchBarEnabled(true);
		hideInProMode(menu.findItem(R.id.buy_menu_element));
		break;

	    case COMPOUND:
		getSupportMenuInflater().inflate(R.menu.compound_menu, menu);
		setSearchBarEnabled(true);
		hideInProMode(menu.findItem(R.id.buy_menu_compound));
		break;
	    case EQUATION:
		getSupportMenuInflater().inflate(R.menu.equation_menu, menu);
		setSearchBarEnabled(true);
		hideInProMode(menu.findItem(R.id.buy_menu_equation));
		break;
	    default:
		getSupportMenuInflater().inflate(R.menu.none_menu, menu);
		hideInProMode(menu.findItem(R.id.buy_menu_none));
		setSearchBarEnabled(false);
		break;
	}
	// Each inflated menu has to contain its language item, because the spinner is used here
	// without a null check.
	MySpinner spinner = findMenu(menu);
	// Language locales are numbered from 1 and spinner positions from 0, so locale 2 selects
	// position 1.
	int id = Language.getCurrentLocale(this) - 1;
	spinner.setSelection(id);
	// This listener also fires when the same item is picked again, so the check below changes the
	// language only when the position differs: with locale 2, position 1 does nothing, while
	// position 0 sets language 1.
	spinner.setOnItemSelectedEvenIfUnchangedListener(new OnItemSelectedListener() {

	    @Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
		if (Language.getCurrentLocale(SearchActivity.this) - 1 != position) {
		    Language.setCurrentLanguage(SearchActivity.this, getIntent(), position + 1);
		}
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    }
	});
	return true;
    }

    /**
     * In builds whose show_ads resource is false, hides the given buy item; a null item is
     * ignored.
     */
    private void hideInProMode(MenuItem findItem) {
	if (!getResources().getBoolean(com.example.chemikpaid.R.bool.show_ads)) {
	    if (findItem != null) {
		findItem.setVisible(false);
	    }
	}
    }

    /**
     * Tolerates calls made before init has looked up the search bar.
     */
    private void setSearchBarEnabled(boolean enable) {
	if (searchBar != null) {
	    searchBar.setSearchBarEnabled(enable);
	}
    }

    /**
     * Passes a compound chosen from the helpers to the search bar, then refreshes the bar's
     * enabled state.
     */
    public void selectCompound(ComponentComposite cmp) {

	searchBar.selectCompoundFromHelpers(cmp);
	checkSearchStatus();

    }

    /**
     * Looks up every view field before the table, search bar and banner setup, whose listeners use
     * those fields; the layout must already be set by onCreate.
     */
    private void init() {
	grid = (GridView) findViewById(R.id.mendelieev_table);
	selectedElementLayout = findViewById(R.id.mendeleev_selected_element);
	selectedElementSymbol = (TextView) findViewById(R.id.element_selected_ui_element_symbol);
	selectedElementName = (TextView) findViewById(R.id.element_selected_ui_element_name);
	selectedElementMass = (TextView) findViewById(R.id.element_selected_ui_element_mass);
	selectedElementAtomic = (TextView) findViewById(R.id.element_selected_ui_element_atomic);
	searchBar = (SearchBar) findViewById(R.id.search_bar);
	helpersView = (LinearLayout) findViewById(R.id.helpers_layout);
	closeButton = (Button) findViewById(R.id.close_info_button);
	closeButton.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		selectedElementLayout.setVisibility(View.GONE);

	    }
	});
	selectedElementMoreButton = findViewById(R.id.moreInfoButton);
	selectedElementMoreButton.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// Opens base info for the search bar's last element; showElementSelected later replaces
		// this listener with one for the long-pressed element.
		showElementInfo(ElementTabActivity.ELEMENT_BASE_INFO);
	    }
	});
	setupMendelievTable();
	setupSearchBar();

	// The detail panel stays hidden until an element is long-pressed.
	selectedElementLayout.setVisibility(View.GONE);
	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);

	// The search bar starts each screen with an empty formula.
	searchBar.clearFormula();
	// The same file and key are written in showWalkthrought.
	SharedPreferences prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	boolean show = prefs.getBoolean(SHOW_WALKTHROUGHT, true);
	if (show) {
	    showWalkthrought();
	}

	closeAddButton = findViewById(R.id.ad_close_button);
	// Hides the whole parent container of the close button, taking the banner area with it.
	closeAddButton.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		((View) (closeAddButton.getParent())).setVisibility(View.GONE);

	    }
	});

	ViewGroup banner = (ViewGroup) findViewById(R.id.ad_placeholder);
	// The banner is built only when the show_ads resource is true; otherwise the placeholder keeps
	// its layout visibility.
	if (getResources().getBoolean(com.example.chemikpaid.R.bool.show_ads)) {
	    setupBanner(banner);
	}
    }

    /**
     * Builds a standard-size banner for the fixed ad unit, requests an ad, and shows the
     * placeholder and the close button. Any Throwable is caught and printed, so a failing ad
     * library cannot stop the screen from opening.
     */
    private void setupBanner(ViewGroup banner) {
	try {
	    advertisement = new AdView(this, AdSize.BANNER, BANNER_ID);

	    AdRequest adRequest = new AdRequest();

	    // Initiate a request to load an ad.
	    advertisement.loadAd(adRequest);
	    banner.setVisibility(View.VISIBLE);
	    banner.addView(advertisement);
	    closeAddButton.setVisibility(View.VISIBLE);
	} catch (Throwable ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Shows the walkthrough with this activity as its end listener, then stores false so init will
     * not show it again; the help items in all four menus can still open it.
     */
    private void showWalkthrought() {
	Dialog dialog = new WalkthroughDialog(SearchActivity.this, this);
	dialog.show();
	SharedPreferences prefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	prefs.edit().putBoolean(SHOW_WALKTHROUGHT, false).commit();
    }

    /**
     * Resets the formula and name text of every suggested-compound tile to black; children with
     * other ids, such as operation and More buttons, are skipped.
     */
    private void markHelpersAsInactive() {
	for (int i = 0; i < helpersView.getChildCount(); i++) {
	    View v = helpersView.getChildAt(i);
	    if (v.getId() == R.id.helper_view) {
		TextView tempFormula = (TextView) v.findViewById(R.id.helper_view_compound_formula);
		TextView tempName = (TextView) v.findViewById(R.id.helper_view_compound_name);
		tempFormula.setTextColor(Color.BLACK);
		tempName.setTextColor(Color.BLACK);
	    }
	}
    }

    /**
     * The search bar calls this with the suggested compounds for its current input; setupSearchBar
     * supplies the implementation.
     */
    public interface HelperObserver {
	public void onShowHelpersPanel(List<Helper> helpers);
    }

    public interface HelperItemObserver {
	public void onHelperSelected(Helper helper);
    }

    /**
     * Hands a tapped element to the search bar, refreshes the enabled state, and returns what
     * addElement reported.
     */
    private boolean selectElement(ElementUI element) {
	boolean info = searchBar.addElement(element);
	checkSearchStatus();
	return info;
    }

    private void setupMendelievTable() {
	adapter = new MendeleevTableAdapter(this);
	grid.setAdapter(adapter);
	grid.setDrawSelectorOnTop(false);
	grid.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cells with no element or an id of 0 or less are empty and ignored; elements whose group
		// is 0 are accepted only while metals are enabled on the adapter.
		ElementUI element = (ElementUI) adapter.getItem(position);
		if (element != null && element.getId() > 0) {
		    if (element.getGroup() != 0 || adapter.isMetalsEnabled()) {

			selectElement(element);
			setSelection(element.getId());
		    }
		}
	    }
	});

	// A long press opens the detail panel instead of adding to the formula, and returning true
	// consumes the press so no click follows.
	grid.setOnItemLongClickListener(new OnItemLongClickListener() {

	    @Override
	    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ElementUI element = (ElementUI) adapter.getItem(position);
		showElementSelected(element);
		if (element != null) {
		    setSelection(element.getId());
		}
		return true;
	    }
	});
	adapter.notifyDataSetChanged();
    }

    private void setupSearchBar() {
	searchBar.setHelpObserver(new HelperObserver() {

	    @Override
	    public void onShowHelpersPanel(final List<Helper> helpers) {
		// showOperationsHelpers clears the panel and adds operation buttons, so suggestions are
		// appended after those buttons.
		helpersView.removeAllViews();
		showOperationsHelpers();
		helpersView.setVisibility(View.VISIBLE);
		// Shows at most two suggestions: with 2 helpers both appear and no More button; with 5 the
		// first two appear, then More is added and the loop stops.
		int i = 0;
		for (Helper helper : helpers) {
		    showHelper(helper);

		    if (++i >= 2) {
			if (helpers.size() > 2) {
			    showMoreHelpersButton(helpers);
			    break;
			}
		    }
		}

	    }

	    // The More button reuses the operation button layout and opens MoreHelpersDialog with the
	    // full list.
	    private void showMoreHelpersButton(final List<Helper> helpers) {
		LinearLayout button = (LinearLayout) getLayoutInflater().inflate(R.layout.operation_helper_view, null);
		TextView view = (TextView) button.findViewById(R.id.operation_helper_text);
		button.setPadding(10, 10, 10, 10);
		view.setText(getResources().getString(R.string.more));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		// Its height uses the helper height dimension, so it lines up with the suggestion tiles.
		params.height = (int) getResources().getDimension(R.dimen.helper_height);
		params.setMargins(5, 0, 0, 0);
		button.setLayoutParams(params);
		button.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View v) {
			Dialog dialog = new MoreHelpersDialog(SearchActivity.this, helpers, SearchActivity.this);
			dialog.show();
		    }
		});
		helpersView.addView(button);

	    }

	});
    }

    /**
     * Sends the search bar's last compound and the chosen mode to CompoundTabActivity.
     */
    private void showCompoundInfo(int type) {
	Intent intent = new Intent(this, CompoundTabActivity.class);
	intent.putExtra(SELECTED_COMPOUND_TAG, searchBar.getLastCompound());
	intent.putExtra(CompoundTabActivity.COMPOUND_INFO_MODE, type);
	startActivity(intent);
    }

    /**
     * Marks an element id in the adapter and redraws the grid; clearSelection passes 0, which no
     * selectable element has because taps require an id above 0.
     */
    public void setSelection(int elementId) {
	adapter.setSelected(elementId);
	adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
	adapter.setSelected(0);
	adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
	// advertisement stays null when ads are off or when setupBanner threw before assigning it.
	if (advertisement != null) {
	    advertisement.destroy();
	}
	super.onDestroy();
    }

    @Override
    protected void onStart() {
	super.onStart();
	// Analytics start here and stop in onStop, and both are gated by the same resource flag.
	if (getResources().getBoolean(R.bool.track_analytics)) {
	    EasyTracker.getInstance(this).activityStart(this);
	}
    }

    @Override
    protected void onStop() {
	super.onStop();
	if (getResources().getBoolean(R.bool.track_analytics)) {
	    EasyTracker.getInstance(this).activityStop(this);
	}
    }

    /**
     * Each listed mode is copied into the ELEMENT_MODE extra; any other value leaves that extra
     * unset, and the activity is still launched.
     */
    private void showElementInfo(int type) {
	ComponentElement element = searchBar.getLastElement();
	Intent intent = new Intent(this, ElementTabActivity.class);
	intent.putExtra(ELEMENT_TAG, element);
	switch (type) {
	    case ElementTabActivity.ELEMENT_BASE_INFO:
		intent.putExtra(ElementTabActivity.ELEMENT_MODE, type);
		break;
	    case ElementTabActivity.ELEMENT_ELECTRONEGATIVITY:
		intent.putExtra(ElementTabActivity.ELEMENT_MODE, type);
		break;
	    case ElementTabActivity.ELEMENT_ATOMIC_INFORMATION:
		intent.putExtra(ElementTabActivity.ELEMENT_MODE, type);
		break;
	    case ElementTabActivity.ELEMENT_ATOMIC_STRUCTURE:
		intent.putExtra(ElementTabActivity.ELEMENT_MODE, type);
		break;

	}
	startActivity(intent);
    }

    /**
     * Fills the detail panel for a long-pressed element and highlights it in the grid; null
     * elements and ids of 0 or less are ignored.
     */
    private void showElementSelected(final ElementUI element) {
	if (element != null && element.getId() > 0) {
	    selectedElementLayout.setVisibility(View.VISIBLE);
	    selectedElementSymbol.setText(element.getSymbol());
	    selectedElementName.setText(element.getName());
	    // The label from resources is joined directly to the number, for example the atomic-number
	    // label followed by 26.
	    selectedElementAtomic.setText(getResources().getString(R.string.search_activity_atomic_number)
		    + String.valueOf(element.getId()));
	    selectedElementMass.setText(getResources().getString(R.string.search_activity_atomic_mass) + String.valueOf(element.getMass()));
	    element.colorize(selectedElementLayout, this, true);
	    setSelection(element.getId());
	    // Replaces the listener set in init, so the button opens this element rather than the
	    // search bar's last one.
	    selectedElementMoreButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    Intent intent = new Intent(getApplicationContext(), ElementTabActivity.class);
		    intent.putExtra(ELEMENT_TAG, element);
		    intent.putExtra(ElementTabActivity.ELEMENT_MODE, ElementTabActivity.ELEMENT_BASE_INFO);
		    startActivity(intent);
		}
	    });
	}
    }

    /**
     * Adds one suggestion tile whose formula is drawn as HTML by the compound and shown through
     * Html.fromHtml. A click selects the compound, turns every tile black, then colors this one
     * green.
     */
    private void showHelper(final Helper cmp) {
	View helper = getLayoutInflater().inflate(R.layout.helper_view, null);
	final TextView helperFormula = (TextView) helper.findViewById(R.id.helper_view_compound_formula);
	final TextView helperName = (TextView) helper.findViewById(R.id.helper_view_compound_name);
	StringBuilder bldr = new StringBuilder();
	cmp.getCompound().draw(bldr, false);
	helperFormula.setText(Html.fromHtml(bldr.toString()));
	helperName.setText(cmp.getName());
	helper.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		selectCompound(cmp.getCompound());
		markHelpersAsInactive();
		helperName.setTextColor(getResources().getColor(R.color.green));
		helperFormula.setTextColor(getResources().getColor(R.color.green));
		checkSearchStatus();
	    }
	});
	// The tile's height comes from the helper height dimension, and its width wraps its content.
	LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.helper_height));
	int padding = (int) getResources().getDimension(R.dimen.helper_iner_margin);
	params.setMargins(5, 0, 5, 0);
	helper.setPadding(padding, 0, padding, 0);
	helper.setLayoutParams(params);
	helpersView.addView(helper);

    }

    /**
     * Clears the panel and adds one square button per operation the search bar currently offers,
     * with width and height both set to the helper height. A click appends the operation and
     * empties the panel, so no suggestions show until the search bar reports new ones.
     */
    private void showOperationsHelpers() {
	helpersView.removeAllViews();
	LayoutInflater inflater = getLayoutInflater();

	for (final Operation operation : searchBar.avalibleOperations()) {
	    LinearLayout button = (LinearLayout) inflater.inflate(R.layout.operation_helper_view, null);
	    TextView view = (TextView) button.findViewById(R.id.operation_helper_text);
	    view.setText(Html.fromHtml(operation.getSymbol()));
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    params.width = (int) getResources().getDimension(R.dimen.helper_height);
	    params.height = (int) getResources().getDimension(R.dimen.helper_height);
	    params.setMargins(5, 0, 0, 0);
	    button.setLayoutParams(params);
	    button.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
		    searchBar.addOperation(operation);
		    helpersView.removeAllViews();
		    checkSearchStatus();
		}
	    });
	    helpersView.addView(button);
	}

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The window is made fullscreen before the layout is set.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.search_activity);
	init();
    }

    private void showChemikAdd() {
	getSharedPreferences(PREFERENCES, 0).getInt(NUMBER_OF_STARTS, 1);
	// Opens the ad-free offer; the buy item in each of the four menus comes here.
	Dialog dialog = new AdFreeDialog(this);
	dialog.show();
    }

    @Override
    public void onWalkthroughComplete(Dialog dialog) {
	dialog.dismiss();
    }

    /**
     * Toggles the adapter flag that allows group-0 taps, then redraws the grid.
     */
    public void setMetalsEnabled(boolean enable) {
	adapter.setMetalsEnabled(enable);
	adapter.notifyDataSetChanged();
    }

    /**
     * Reads the adapter's metals flag, and also triggers a redraw of the grid.
     */
    public boolean isMetalEnabled() {
	boolean temp = adapter.isMetalsEnabled();
	adapter.notifyDataSetChanged();
	return temp;
    }

    @Override
    protected void onResume() {
	super.onResume();
    }
}
