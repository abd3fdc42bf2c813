/*
 * Shows details of one chemical element on four pages, kept in step between a ViewPager and
 * TabHost tabs. onCreate takes the element from the intent and loads its ElementInfo through the
 * DAO, keyed by element id and current locale. It builds the four fragments from that record, then
 * adds one tab per element_menu label and selects the tab at the mode index. Tab changes move the
 * pager to the tab's index and swipes select the tab at the page's index, so element_menu and the
 * fragment array must share order and length.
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
import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementInfo;
import com.bk.advance.chemik.db.DAO;
import com.bk.advance.chemik.db.LiteDAO;
import com.bk.advance.chemik.fragment.element.ElementAtomicInformation;
import com.bk.advance.chemik.fragment.element.ElementAtomicStructureFragment;
import com.bk.advance.chemik.fragment.element.ElementElectronegativityFragment;
import com.bk.advance.chemik.fragment.element.ElementInfoFragment;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Language;
import com.bk.advance.chemik.util.PagerAdapter;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Arrays;
import java.util.List;

public class ElementTabActivity extends SherlockFragmentActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	/**
	 * Page indexes for the ELEMENT_MODE extra, matching fragment positions in setupViewPager. For
	 * example, ELEMENT_ATOMIC_STRUCTURE = 3 selects the last of the four pages.
	 */
	public static final int ELEMENT_BASE_INFO = 0;
	public static final int ELEMENT_ELECTRONEGATIVITY = 1;
	public static final int ELEMENT_ATOMIC_INFORMATION = 2;
	public static final int ELEMENT_ATOMIC_STRUCTURE = 3;
	/**
	 * This is the same key string as the compound screen's mode key. ELEMENT_NAME is the key under
	 * which the serialized ComponentElement is stored.
	 */
	public static final String ELEMENT_MODE = "info";
	public static final String ELEMENT_NAME = "element";
	private TabHost tabHost;
	private List<String> menuItems;
	private ViewPager viewPager;
	private DAO dao;
	private ElementInfo elementInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollable_tabhost);
		ComponentElement element = (ComponentElement) getIntent().getExtras().getSerializable(ELEMENT_NAME);
		dao = LiteDAO.getInstance(this);
		// The record must be fetched before setupViewPager, which passes it to every fragment.
		elementInfo = dao.findElementInfo(element.getId(), Language.getCurrentLocale(getApplicationContext()));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(element.getName());
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		int activityMode = getIntent().getExtras().getInt(ELEMENT_MODE);
		// The pager must exist before addTabs, because adding the first tab fires onTabChanged,
		// which moves the pager.
		setupViewPager();
		menuItems = Arrays.asList(getResources().getStringArray(R.array.element_menu));
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		tabHost.setup();
		addTabs(activityMode);
	}

	private void setupViewPager() {
		Fragment fragments[] = new Fragment[] { ElementInfoFragment.newInstance(elementInfo),
				ElementElectronegativityFragment.newInstance(elementInfo), ElementAtomicInformation.newInstance(elementInfo),
				ElementAtomicStructureFragment.newInstance(elementInfo) };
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
		// An absent mode reads as 0, the first tab. A value past 3 makes get throw.
		tabHost.setCurrentTabByTag(menuItems.get(activityMode));
	}

	private void createTab(String tag) {
		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		tabHost.setCurrentTab(-3);
		// All tabs share the tabcontent view as their content. The pages themselves are drawn by
		// the ViewPager.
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
		// Finds the tab's position by its label. Labels must be distinct for indexOf to map each
		// tab to its own page.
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
		// Keeps the tab row on the swiped page. The tab callback then asks for the page that is
		// already shown.
		tabHost.setCurrentTab(position);
	}
}
