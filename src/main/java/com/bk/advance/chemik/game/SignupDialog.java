/*
 * Title-less dialog holding a cancel button and a sign-up button, each forwarding its click to one
 * optional listener along with the dialog itself.
 */
package com.bk.advance.chemik.game;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bk.advance.chemik.pro.R;

public class SignupDialog extends Dialog {

	public interface OnSignupDialogButtonClickedListener{
		void onCancelButtonClicked(Dialog dialog);
		void onSignupButtonClicked(Dialog dialog);
	}
	private OnSignupDialogButtonClickedListener listener;
	private View buttonCancel;
	private View googleButton;

	public SignupDialog(Context context) {
		super(context);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_popup);	
		
		// Both lookups depend on the ids in the signup_popup layout; a missing id gives null and
		// the listener setup below fails.
		buttonCancel = findViewById(R.id.game_signup_cancel_button);
		googleButton = findViewById(R.id.game_signup_google_button);
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks made before a listener is registered are ignored.
				if(listener != null){
					listener.onCancelButtonClicked(SignupDialog.this);
				}
			}
		});
		
		googleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onSignupButtonClicked(SignupDialog.this);
				}
				
			}
		});
	}
	
	
	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setOnSignupDialogButtonClickedListener(OnSignupDialogButtonClickedListener listener){
		this.listener = listener;
	}

}
