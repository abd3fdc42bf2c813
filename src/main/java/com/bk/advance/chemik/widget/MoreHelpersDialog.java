/*
 * Dialog listing Helper entries, each shown as an HTML-rendered formula with its name. Tapping one
 * passes that helper's compound to the HelperSelectedObserver and closes the dialog, while the
 * close button closes it without a choice. The constructor sets the inflater field before building
 * the adapter, whose getView relies on it.
 */
package com.bk.advance.chemik.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bk.advance.chemik.app.Helper;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.HelperSelectedObserver;

import java.util.List;

public class MoreHelpersDialog extends Dialog{
	private ListView listView;
	private LayoutInflater inflater;
	private View root;
	private Button closeButton;
	
	/**
	 * Serves the dialog's list from the given List, read on every call, so that list's order is
	 * the row order.
	 */
	private final class ListViewAdapter extends BaseAdapter{

		private List<Helper> helpers;
		
		public ListViewAdapter(List<Helper> helpers){
			this.helpers = helpers;
		}
		
		@Override
		public int getCount() {
			return helpers.size();
		}

		@Override
		public Object getItem(int position) {
			return helpers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView offers one and inflates a new row otherwise;
			// in both cases the formula and name are then overwritten.
			View view = convertView;
			if(view ==null)
				view = inflater.inflate(R.layout.more_helpers_window_element, null);
			TextView formula = (TextView)view.findViewById(R.id.more_helpers_window_element_formula);
			TextView name = (TextView)view.findViewById(R.id.more_helpers_window_element_name);
			StringBuilder builder = new StringBuilder();
			// The text that draw writes into the builder is parsed as HTML for display.
			helpers.get(position).getCompound().draw(builder, false);
			formula.setText(Html.fromHtml(builder.toString()));
			name.setText(helpers.get(position).getName());
			return view;
		}
	}
	
	public MoreHelpersDialog(Context context, List<Helper> helpers,final HelperSelectedObserver observer){
		super(context);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = inflater.inflate(R.layout.more_helpers_window, null);
		this.addContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		closeButton = (Button)root.findViewById(R.id.more_helpers_window_close_button);
		setTitle(context.getResources().getString(R.string.select_compound));


		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listView = (ListView)root.findViewById(R.id.more_helpers_window_list_view);
		BaseAdapter adapter = new ListViewAdapter(helpers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so the Helper is read from
				// the same list the row was drawn from.
				observer.selectCompound(((Helper)parent.getItemAtPosition(position)).getCompound());
				dismiss();
			}
		});

	}
	
}
