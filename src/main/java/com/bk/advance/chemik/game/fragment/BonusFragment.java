package com.bk.advance.chemik.game.fragment;

import com.bk.advance.chemik.app.IsView;

public interface BonusFragment extends IsView {
	/** So far it is used to inform about the bonus that has been applied.
	 * Should inform user about the cause of this bonus.
	 * */
	void showBonusAnimation(int quickAnwserBonus, int pointsColor);

	void showScoreAnimation(int correctAnswerPoints);

	/**
	 * Shows arbitrary text in the given colour, for messages other than point gains.
	 */
	void showBonusText(String text, int color);

}
