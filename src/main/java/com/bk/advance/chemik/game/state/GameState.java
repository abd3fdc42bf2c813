/*
 * Scoring state for the game, where subclasses decide only whether the game runs and whether the
 * grid takes clicks. Score, current element and the quick-answer streak are static, so every
 * instance, paused or running, shares them, and switching between states keeps the score. Points
 * come from the award methods, and the streak is counted with incrementInRowBonusCount.
 */
package com.bk.advance.chemik.game.state;

import com.bk.advance.chemik.app.ComponentElement;

public abstract class GameState {

    public final static int CORRECT_ANSWER_POINTS 		= 10;
    public final static int QUICK_ANSWER_POINTS   		= 30;
    public final static int QUICK_ANSWER_ROW_POINTS 	= 100;

    private static final int ROW_TO_BONUS 		= 3;

    private static long score = 0;
    private static ComponentElement currentElement = null;
    private static int quickRow = 0;


    public long getScore() {
        return GameState.score;
    }

    public void setScore(int score) {
        GameState.score = score;
    }

    public ComponentElement getCurrentElement() {
        return currentElement;
    }

    public void setCurrentElement(ComponentElement currentElement) {
        GameState.currentElement = currentElement;
    }

    public abstract boolean isGameRunning();

    public abstract boolean isGridClickable();

    public void correctAnwserSelected(){
        score += CORRECT_ANSWER_POINTS;
    }

    public void bonusEarned(){
        score += QUICK_ANSWER_POINTS;
    }

    public void resetScore(){
        score = 0;
        resetInRowBonus();
    }

    public int getCorrectAnswerPoints(){
        return CORRECT_ANSWER_POINTS;
    }

    public int getQuickAnwserBonus(){
        return QUICK_ANSWER_POINTS;
    }

    public int getInRowBonus(){
        return QUICK_ANSWER_ROW_POINTS;
    }

    public void inRowBonusEarned(){
        score += QUICK_ANSWER_ROW_POINTS;
    }

    public boolean isInRowBonusAvailiable(){
        // True once three quick answers have been counted (2 gives false, 3 gives true);
        // inRowBonusEarned does not reset the counter, only resetInRowBonus or resetScore does.
        return quickRow >= ROW_TO_BONUS;
    }

    public void incrementInRowBonusCount(){
        quickRow++;
    }

    public void resetInRowBonus(){
        quickRow=0;
    }

}
