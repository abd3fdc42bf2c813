package com.bk.advance.chemik.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Util;

/**
 * Dialog which walks the user through a series of hint screens.
 */
public class WalkthroughDialog extends Dialog implements View.OnClickListener {
	/**
	 * The ammount of walkthrough messages.
	 */
	private static final int MESSAGES_COUNT = 8;
	/**
	 * TEXTS and IMAGES are read in parallel by currentDialogIndex, which runs from 0 to
	 * MESSAGES_COUNT - 1.
	 */
	private static final int[] TEXTS = { R.string.changelog_1_2, R.string.welcome_text_1,
			R.string.welcome_text_2, R.string.welcome_text_3, R.string.welcome_text_4,
			R.string.welcome_text_5, R.string.welcome_text_6, R.string.welcome_text_7 };
	/**
	 * A 0 entry means the screen sets no image of its own.
	 */
	private static final int[] IMAGES = { 0,
			R.drawable.walkthrough_1, R.drawable.walkthrough_2, R.drawable.walkthrough_3,
			R.drawable.walkthrough_4, R.drawable.walkthrough_5, R.drawable.walkthrough_6,
			R.drawable.walkthrough_7 };
	private Button nextButton;
	private View backButton;
	private LayoutInflater inflater;
	private View root;
	private LinearLayout indicator;
	private TextView hint;
	private WalkthroughEndedListener listener;
	private ImageView image;

	/**
	 * Listener which is called when the user finishes the walkthrough.
	 */
	public static interface WalkthroughEndedListener {
		public void onWalkthroughComplete(Dialog dialog);
	}

	/**
	 * keep track which of the walkthrough entries we are at
	 */
	private int currentDialogIndex = 0;
	/**
	 * keep track of the last index, needful for the indicator to change
	 * correctly selected items
	 */
	private int lastIndex = 0;

	public WalkthroughDialog(Context context, WalkthroughEndedListener listener) {
		super(context);
		// Not cancelable, so the dialog only ends through the listener on the last screen.
		this.setCancelable(false);

		inflater = LayoutInflater.from(context);
		root = inflater.inflate(R.layout.walkthrough_dialog, null);
		this.addContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		nextButton = (Button) root.findViewById(R.id.walkthrough_dialog_next);
		setTitle(context.getResources().getString(R.string.welcome));
		// set the click listener
		nextButton.setOnClickListener(this);

		backButton = root.findViewById(R.id.walkthrough_dialog_back);
		backButton.setOnClickListener(this);

		indicator = (LinearLayout) root.findViewById(R.id.walkthrough_dialog_indicator_container);
		hint = (TextView) root.findViewById(R.id.walkthrough_dialog_hint);
		image = (ImageView) root.findViewById(R.id.walkthrough_dialog_image);

		this.listener = listener;

		// One indicator dot per message; child i of the container belongs to screen i.
		for (int i = 0; i < MESSAGES_COUNT; i++) {
			ImageView image = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) Util.DpToPixels(12.0F, context), (int) Util.DpToPixels(12.0F, context));

			image.setLayoutParams(params);
			// This takes effect because params is the object already set on the view; 10 is raw
			// pixels, not dp.
			params.leftMargin = 10;
			image.setBackgroundResource(R.drawable.indicator);
			indicator.addView(image);
		}
		// Both indexes are 0 here, so the first dot is cleared and then selected again.
		setupScreenForIndex();
	}

	/**
	 * Show the correct hint and select the correct indicator icon
	 */
	private void setupScreenForIndex() {
		if (currentDialogIndex >= 0) {
			indicator.getChildAt(lastIndex).setSelected(false);
		}
		indicator.getChildAt(currentDialogIndex).setSelected(true);
		hint.setText(Html.fromHtml(this.getContext().getResources()
				.getString(TEXTS[currentDialogIndex])));
		if (IMAGES[currentDialogIndex] > 0) {
			image.setImageDrawable(this.getContext().getResources()
					.getDrawable(IMAGES[currentDialogIndex]));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.walkthrough_dialog_back:
			if (currentDialogIndex > 0) {
				// Record the outgoing index first so setupScreenForIndex can deselect its dot.
				lastIndex = currentDialogIndex;
				currentDialogIndex--;
				setupScreenForIndex();
			}
			break;
		case R.id.walkthrough_dialog_next:
			// advance, or finish the walkthrough on the last entry
			if (currentDialogIndex < MESSAGES_COUNT - 1) {
				lastIndex = currentDialogIndex;
				currentDialogIndex++;
				setupScreenForIndex();
			} else {
				// The dialog does not dismiss itself; the listener receives it to do so.
				listener.onWalkthroughComplete(this);
			}
			break;
		default:
			break;
		}
	}
}
