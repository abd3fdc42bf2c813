/*
 * Modal prompt offering an ad-free paid app: the cancel button just closes it, while the buy
 * button opens the store page of a fixed package and then closes it.
 */
package com.bk.advance.chemik.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import net.simonvt.numberpicker.R;

public class AdFreeDialog extends Dialog {

	private final static String CHEMIK_PRO_PACKAGE = "com.bk.advance.chemik.pro";

	public AdFreeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		// Back presses and outside taps do not close the dialog, so only its two buttons can
		// dismiss it.
		setCancelable(false);
		setContentView(LayoutInflater.from(context).inflate(
				com.bk.advance.chemik.pro.R.layout.adfree_dialog, null));
		View cancel = findViewById(com.bk.advance.chemik.pro.R.id.adfree_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View buy = findViewById(com.bk.advance.chemik.pro.R.id.adfree_dialog_buy);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				visitMarket();
				dismiss();
			}
		});
	}

	private String getPackageName(){
		return CHEMIK_PRO_PACKAGE;
	}

	protected void visitMarket() {
		try {
			String appPackageName = getPackageName();
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+ appPackageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			getContext().startActivity(intent);
		} catch (Exception exc) {
		}
	}
}
