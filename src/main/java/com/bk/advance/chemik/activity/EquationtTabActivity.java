/*
 * Shows one Equation from the launching intent on three pages, built from EquationNamesFragment,
 * EquationJonicFragment and EquationStechiometryFragment. The pages are kept in step between a
 * ViewPager and TabHost tabs. onCreate reads the equation and a mode, loads the equation_menu
 * labels, builds the pages, then adds one tab per label and selects the one at the mode index. Tab
 * changes move the pager and swipes move the tabs through the shared index, so equation_menu must
 * list the pages in the fragment array's order.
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
import com.bk.advance.chemik.app.Equation;
import com.bk.advance.chemik.fragment.equation.EquationJonicFragment;
import com.bk.advance.chemik.fragment.equation.EquationNamesFragment;
import com.bk.advance.chemik.fragment.equation.EquationStechiometryFragment;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.PagerAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;

public class EquationtTabActivity extends SherlockFragmentActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Page indexes for the EQUATION_INFO_MODE extra. MODE_STECHIOMETRIC = 2 opens the third tab
	 * and page.
	 */
	public static final int MODE_EQUATION_NAMES = 0;
	public static final int MODE_EQUATION_JONES = 1;
	public static final int MODE_STECHIOMETRIC = 2;
	public static final String EQUATION_INFO_MODE = "info";
	public static final String EQUATION_NAME = "name";
	/**
	 * Extra key under which the caller stores the serialized Equation.
	 */
	public static final String EQUATION_TAG = "t";
	private TabHost tabHost;
	private List<String> menuItems;
	private ViewPager viewPager;
	private Equation equation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollable_tabhost);
		equation = (Equation) getIntent().getExtras().getSerializable(EQUATION_TAG);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is a fixed string resource, not a value taken from the equation.
		getSupportActionBar().setTitle(getResources().getString(R.string.equation_title));
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		int activityMode = getIntent().getExtras().getInt(EQUATION_INFO_MODE);
		// Here the labels load before the pager is built. Both must exist before addTabs, because
		// the first tab it adds triggers onTabChanged.
		menuItems = Arrays.asList(getResources().getStringArray(R.array.equation_menu));
		setupViewPager();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		tabHost.setup();
		addTabs(activityMode);
	}

	private void setupViewPager() {
		Fragment fragments[] = new Fragment[] { EquationNamesFragment.newInstance(equation),
				EquationJonicFragment.newInstance(equation), EquationStechiometryFragment.newInstance(equation) };
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments));
		viewPager = (ViewPager) findViewById(R.id.compound_tabs_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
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

	private void addTabs(int activityMode) {
		for (String menu : menuItems) {
			createTab(menu);
		}
		// Mode 0 is the default when the extra is missing. A mode above 2 makes get throw.
		tabHost.setCurrentTabByTag(menuItems.get(activityMode));
	}

	private void createTab(String tag) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		tabHost.setCurrentTab(-3);
		// The factory returns the shared tabcontent view for every tab, and the pager supplies the
		// real page.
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
		// Maps the tab's label to its pager index; the third label, for example, gives 2.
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
		// Reflects a swipe in the tab row, which calls onTabChanged back with the matching index.
		tabHost.setCurrentTab(position);
	}
}
