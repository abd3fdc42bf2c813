/*
 * Flashes a short coloured message in the bonus area. Each show method sets the colour and text
 * and restarts fadeInSet, which fades the text in while scaling it up over 500 ms. The fade-in's
 * end listener then starts the fade-out, which waits 500 ms and fades over another 500 ms. The
 * animations are built once in onCreateView and reused, so the show methods need that view to
 * exist.
 */
package com.bk.advance.chemik.game.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.bk.advance.chemik.app.Presenter;
import com.bk.advance.chemik.pro.R;

public class BonusFragmentImpl extends SherlockFragment implements BonusFragment {

	private Presenter presenter;

	private View root;
	private TextView text;
	private Animation expandAnimation;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	private AnimationSet fadeInSet;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.game_bonus_area, container, false);
		
		text = (TextView) root.findViewById(R.id.game_bonus_area_text);
		
		setupAnimations();
		
		return root;
	}

	private void setupAnimations() {
		// With this constructor the scale pivots on the view's top-left corner, growing from 80 %
		// to 120 %.
		expandAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f);
		expandAnimation.setDuration(500);
		// Fill before and after keep the first frame before start and the last frame once done, so
		// the text stays large and visible until fade-out.
		expandAnimation.setFillEnabled(true);
		expandAnimation.setFillBefore(true);
		expandAnimation.setFillAfter(true);
		
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		
		fadeOutAnimation.setDuration(500);
		// Holds the text fully visible for 500 ms before fading; with fill-after it stays hidden
		// once the fade ends.
		fadeOutAnimation.setStartOffset(500);
		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillBefore(true);
		fadeOutAnimation.setFillAfter(true);
		
		
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillEnabled(true);
		fadeInAnimation.setFillBefore(true);
		fadeInAnimation.setFillAfter(true);
		
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Chains the fade-out onto the end of the fade-in, giving about 1.5 s from appear
				// to gone.
				text.startAnimation(fadeOutAnimation);
				
			}
		});
		
		// Both animations run together with one shared interpolator.
		fadeInSet = new AnimationSet(true);
		fadeInSet.addAnimation(fadeInAnimation);
		fadeInSet.addAnimation(expandAnimation);
		
		
		
	}

	@Override
	public Fragment asFragment() {
		return this;
	}

	@Override
	public void setPresenter(Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showScoreAnimation(int correctAnswerPoints) {
		text.setTextColor(Color.BLACK);
		// Calling again mid-animation restarts the whole sequence with the new text.
		text.startAnimation(fadeInSet);
		text.setText(String.format("+%d points", correctAnswerPoints));
	}

	@Override
	public void showBonusAnimation(int quickAnwserBonus, int pointsColor) {
		text.setTextColor(pointsColor);
		text.startAnimation(fadeInSet);
		text.setText(String.format("Quick Bonus: +%d points", quickAnwserBonus));
	}

	@Override
	public void showBonusText(String string, int color) {
		text.setTextColor(color);
		text.startAnimation(fadeInSet);
		text.setText(string);
	}

}
