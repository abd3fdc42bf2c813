/*
 * Untitled dialog that lists candidate MatrixProduct results, one row per product, with each of
 * the product's compounds shown side by side. Tapping a row hands that product to the
 * SelectEquationListener and closes the dialog, while the close button closes it with no choice.
 */
package com.bk.advance.chemik.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bk.advance.chemik.app.ComponentComposite;
import com.bk.advance.chemik.app.MatrixProduct;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Util;

import java.util.List;

public class SelectEquationDialog extends Dialog{

	public interface SelectEquationListener{
		public void onEquationSelected(MatrixProduct product);
	}
	
	private View closeButton;
	private ListView listView;
	private SelectEquationListener listener;
	private List<MatrixProduct> products;
	
	public SelectEquationDialog(Context context,List<MatrixProduct> products,
			SelectEquationListener listener){
		super(context);
		this.listener = listener;
		this.products = products;
		// The feature request must come before setContentView, and the content must be set before
		// allocateFields looks up its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_product_dialog);
		allocateFields();
	}
		
	
	private void allocateFields(){
		listView = (ListView)findViewById(R.id.compound_select_product_listview);
		listView.setAdapter(new ProductAdapter(getContext(), products));
		closeButton = findViewById(R.id.compound_select_product_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	class ProductAdapter extends BaseAdapter{

		private List<MatrixProduct> products;
		private Context context;
		
		public ProductAdapter(Context context,List<MatrixProduct> products){
			this.products = products;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return products.get(position).getProductId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh row on every call, ignoring convertView, with one fixed-width item
			// per compound of the product.
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.HORIZONTAL);
			final MatrixProduct product = products.get(position);
			for(ComponentComposite cmp : product.getProducts())
				root.addView(prepareProduct(cmp));
			// The click is handled on the row view itself rather than through the ListView, and it
			// captures this position's product.
			root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onEquationSelected(product);
					dismiss();
				}
			});
			return root;
		}
		
		private View prepareProduct(ComponentComposite product){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater.inflate(R.layout.helper_view, null);
			// Each item is 240 dp wide, converted to pixels: at 320 dpi that is 240 × 320 / 160 =
			// 480 px, and at the baseline 160 dpi it stays 240 px.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int)Util.DpToPixels(240, getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);
			TextView formula = (TextView) itemView.findViewById(R.id.helper_view_compound_formula);
			TextView name = (TextView) itemView.findViewById(R.id.helper_view_compound_name);
			StringBuilder builder = new StringBuilder();
			// The formula drawn into the builder is rendered as HTML, and the compound's name
			// fills the name view.
			product.draw(builder, false);
			formula.setText(Html.fromHtml(builder.toString()));
			name.setText(product.getName());
			return itemView;
		}
		
	}
	
}
