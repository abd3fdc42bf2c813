/*
 * Base for screens that show a list menu next to a fragment container. Subclasses call setupMenu
 * with a string array resource, each tap passes the row position to their changeFragment, and
 * setFragment swaps the fragment shown in the container. setupMenu relies on onCreate having
 * already found the list view.
 */
package com.bk.advance.chemik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bk.advance.chemik.interfaces.MenuItemClickedListener;
import com.bk.advance.chemik.pro.R;

public abstract class FragmentBaseActivity extends SherlockFragmentActivity implements MenuItemClickedListener {
	
	private ListView elementMenu;
	private ArrayAdapter<String> menuAdapter;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.element_base_panel);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		elementMenu = (ListView) findViewById(R.id.element_base_menu);
	}
	
	
	protected void setFragment(Fragment fragment) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		// replace removes any fragment the container already holds, so only one is shown at a
		// time.
		trans.replace(R.id.element_fragment_container, fragment);
		trans.commit();
	}
	
	/**
	 * valuesArray is a string array resource id. Rows appear in array order, so position 0 is the
	 * array's first entry.
	 */
	protected void setupMenu(int valuesArray) {
		menuAdapter = new ArrayAdapter<String>(this, R.layout.menu_list_item, R.id.menu_list_item_text);
		elementMenu.setAdapter(menuAdapter);
		for (String string : getResources().getStringArray(valuesArray)) {
			menuAdapter.add(string);
		}
		elementMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				changeFragment(position);				
			}
		});
		menuAdapter.notifyDataSetChanged();
	}
	
	protected abstract void changeFragment(int position);
}
