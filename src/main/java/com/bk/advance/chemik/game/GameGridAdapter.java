/*
 * Builds the 180-cell grid of the element game, rendering a box with a symbol only where the
 * elements array has an entry at that position. getView records each rendered inner box by element
 * id in map. showElement and clearFailedElement use that map to turn a box green and later restore
 * its colour. lastFailedElement links the two calls, so clearFailedElement undoes the most recent
 * showElement.
 */
package com.bk.advance.chemik.game;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.pro.R;

/**
 * Class representing adapter for table of elements in game It is supposed to
 * handle symbols that was set, and leave empty spaces if needed
 */

public class GameGridAdapter extends BaseAdapter {

	/**
	 * Cell edge in pixels; it sizes both the cell and its text.
	 */
	private int gridChildWidth;
	private Context context;
	/**
	 * Keyed by grid position, not by element id.
	 */
	private SparseArray<ElementUI> elements;
	/**
	 * Element last turned green by showElement; clearFailedElement does not reset it.
	 */
	private ElementUI lastFailedElement;
	
	// hash to cache View based on element id
	private SparseArray<View> map;

	public GameGridAdapter(int gridWidth, Context context,
			SparseArray<ElementUI> elements) {
		this.gridChildWidth = gridWidth;
		this.context = context;
		this.elements = elements;
		map = new SparseArray<View>();
	}

	public SparseArray<ElementUI> getElements() {
		return elements;
	}

	/**
	 * Fixed number of cells, empty ones included.
	 */
	@Override
	public int getCount() {
		// total number of buttons
		// not number of filled buttons
		return 180;
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Empty cells report id 0.
		return elements.get(position) == null ? 0
				: elements.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new container is built on every call and convertView is never reused; empty positions
		// get this bare background only.
		LinearLayout container = new LinearLayout(context);
		container.setBackgroundColor(context.getResources().getColor(
				R.color.background_light));
		container.setGravity(Gravity.CENTER);

		if (elements.get(position) != null) {
			ElementUI elementUi = elements.get(position);
			LinearLayout gameElement = new LinearLayout(context);
			elementUi.colorize(gameElement, context, true);
			gameElement.setGravity(Gravity.CENTER);
			// Inner box is 4 px smaller than the cell, leaving a 2 px margin per side, e.g. 60 px
			// cell gives a 56 px box.
			gameElement.setLayoutParams(new LinearLayout.LayoutParams(gridChildWidth - 4,
					gridChildWidth - 4));
			container.addView(gameElement);

			TextView symbol = new TextView(context);
			symbol.setText(getText(position));
			// Symbol height is half the cell width in pixels, e.g. 60 px gives 30 px text.
			symbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, gridChildWidth / 2);
			gameElement.addView(symbol);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					gridChildWidth, gridChildWidth);

			container.setLayoutParams(params);
			// Only boxes that have been rendered can later be highlighted or restored.
			map.put(elementUi.getId(), gameElement);
		}
		return container;
	}

	private CharSequence getText(int position) {
		return elements.get(position) == null ? "" : elements.get(position)
				.getSymbol();
	}

	public void clearFailedElement() {
		if (lastFailedElement != null) {
			View elem = map.get(lastFailedElement.getId());
			if (elem != null) {
				lastFailedElement.colorize(elem, context, true);
			}
		}
	}

	/**
	 * Nothing happens, and lastFailedElement stays as it was, if this element's box has not been
	 * rendered yet.
	 */
	public void showElement(ElementUI currentElement) {
		View elem = map.get(currentElement.getId());
		if (elem != null) {
			elem.setBackgroundColor(Color.GREEN);
			lastFailedElement = currentElement;
		}
	}
}
