package com.bk.advance.chemik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bk.advance.chemik.pro.R;

/**
 * The language spinner of the action bar. Its rows are the languages of R.array.languages, in the
 * order of the Language ids, so row i is language id i + 1.
 * <p>
 * A plain Spinner tells its listener only about a change of the selection. The listener set
 * through {@link #setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener)} also hears
 * when the row already selected is selected again.
 * </p>
 */
public class MySpinner extends Spinner {

	private OnItemSelectedListener evenIfUnchangedListener;

	public MySpinner(Context context) {
		super(context);
		init(context);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.languages,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		setAdapter(adapter);
	}

	/**
	 * Sets the listener for changed selections too, so it hears every selection.
	 */
	public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
		evenIfUnchangedListener = listener;
		setOnItemSelectedListener(listener);
	}

	@Override
	public void setSelection(int position) {
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position);
		if (unchanged) {
			notifyUnchanged(position);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (unchanged) {
			notifyUnchanged(position);
		}
	}

	private void notifyUnchanged(int position) {
		if (evenIfUnchangedListener != null) {
			evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
		}
	}
}
