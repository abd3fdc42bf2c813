/*
 * Shows one compound from the launching intent on eleven pages, keeping a ViewPager and a row of
 * TabHost tabs in step. onCreate reads the compound and a starting mode, builds one fragment per
 * page, adds a tab for each compound_menu label and selects the tab at the mode index. A tab
 * change moves the pager to the tab's index, and a swipe selects the tab at the page's index. The
 * compound_menu array and the fragment array must therefore list the pages in the same order and
 * number.
 */
package com.bk.advance.chemik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.fragment.compound.AtomicMassFragment;
import com.bk.advance.chemik.fragment.compound.AtomicStructureFragment;
import com.bk.advance.chemik.fragment.compound.CompoundBondTypeFragment;
import com.bk.advance.chemik.fragment.compound.CompoundStructureFragment;
import com.bk.advance.chemik.fragment.compound.CompoundTypeFragment;
import com.bk.advance.chemik.fragment.compound.DisotiationFragment;
import com.bk.advance.chemik.fragment.compound.MolesConcentrationFragment;
import com.bk.advance.chemik.fragment.compound.NumericRatioFragment;
import com.bk.advance.chemik.fragment.compound.OxidationFragment;
import com.bk.advance.chemik.fragment.compound.PercentageConcentrationFragment;
import com.bk.advance.chemik.fragment.compound.SumaricStructureFragment;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.PagerAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;

public class CompoundTabActivity extends SherlockFragmentActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Page indexes for the COMPOUND_INFO_MODE extra. Each equals the fragment's position in
	 * setupViewPager and the label's position in compound_menu, so MODE_OXIDATION = 4 opens the
	 * fifth tab and page.
	 */
	public static final int MODE_ATOMIC_MASS = 0;
	public static final int MODE_STRUCTURAL = 1;
	public static final int MODE_SUMARIC = 2;
	public static final int MODE_DISOTIATION = 3;
	public static final int MODE_OXIDATION = 4;
	public static final int MODE_NUMERIC_RATIO = 5;
	public static final int MODE_ATOMIC_STRUCTURE = 6;
	public static final int MODE_COMPOUND_TYPE = 7;
	public static final int MODE_PERCENTAGE_CONCENTRATION = 8;
	public static final int MODE_MOLES_CONCENTRATION = 9;
	public static final int MODE_BOND_TYPE = 10;
	public static final String COMPOUND_INFO_MODE = "info";
	public static final String COMPOUND_NAME = "name";
	private TabHost tabHost;
	private List<String> menuItems;
	private ViewPager viewPager;
	private ComponentComposite compound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollable_tabhost);
		// The intent must carry extras holding a ComponentComposite under SearchActivity's key.
		// Its name becomes the action bar title.
		compound = (ComponentComposite) getIntent().getExtras().getSerializable(SearchActivity.SELECTED_COMPOUND_TAG);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(compound.getName());
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// getInt yields 0 when the extra is absent, so the first page is the default.
		int activityMode = getIntent().getExtras().getInt(COMPOUND_INFO_MODE);
		// viewPager and menuItems must both be set before addTabs. Adding the first tab makes the
		// TabHost select it and call onTabChanged, which uses both.
		setupViewPager();
		menuItems = Arrays.asList(getResources().getStringArray(R.array.compound_menu));
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		tabHost.setup();
		addTabs(activityMode);
	}

	private void setupViewPager() {
		// The array order fixes pager positions 0 to 10 and must match the MODE_ constants and the
		// compound_menu labels.
		Fragment fragments[] = new Fragment[] { AtomicMassFragment.newInstance(compound), CompoundStructureFragment.newInstance(compound),
				SumaricStructureFragment.newInstance(compound), DisotiationFragment.newInstance(compound),
				OxidationFragment.newInstance(compound), NumericRatioFragment.newInstance(compound),
				AtomicStructureFragment.newInstance(compound), CompoundTypeFragment.newInstance(compound),
				PercentageConcentrationFragment.newInstance(compound), MolesConcentrationFragment.newInstance(compound),
				CompoundBondTypeFragment.newInstance(compound) };
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments));
		viewPager = (ViewPager) findViewById(R.id.compound_tabs_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (getResources().getBoolean(R.bool.track_analytics))
			EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (getResources().getBoolean(R.bool.track_analytics))
			EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void addTabs(int activityMode) {
		for (String menu : menuItems) {
			createTab(menu);
		}
		// Tags are the menu labels, so the mode picks a label by index. A mode outside 0..10 makes
		// get throw.
		tabHost.setCurrentTabByTag(menuItems.get(activityMode));
	}

	private void createTab(String tag) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		tabHost.setCurrentTab(-3);
		// Every tab returns the same tabcontent view as its content. The visible page comes from
		// the ViewPager, not from the tab.
		spec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(android.R.id.tabcontent);
			}
		});
		spec.setIndicator(createTabView(tag));
		tabHost.addTab(spec);
	}

	private View createTabView(final String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabhost_tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabhost_tab_text);
		tv.setText(text);
		return view;
	}

	protected void setFragment(Fragment fragment) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(android.R.id.tabcontent, fragment);
		trans.commit();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Sets the compound's quantity back to 1 on every tab switch, including the first
		// selection made while the tabs are being added.
		compound.setQuantity(1);
		// Turns the tab's label into a pager index. With duplicate labels, indexOf returns the
		// first match, so a later duplicate would show the earlier page.
		viewPager.setCurrentItem(menuItems.indexOf(tabId));
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Mirrors a swipe onto the tab row. The tab callback then asks the pager for the page it
		// already shows, so the two stay on the same index.
		tabHost.setCurrentTab(position);
	}
}
