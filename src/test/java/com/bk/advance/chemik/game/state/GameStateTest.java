package com.bk.advance.chemik.game.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStateTest {

	/**
	 * Points: 10 right, 30 quick, 100 for a row of three quick ones; both states share one score,
	 * and a new game (resetScore) starts with no score and no row.
	 */
	@Test
	public void scoresAndBonuses() {
		GameState paused = GameStateFactory.getPausedGameState();
		GameState running = GameStateFactory.getRunningGameState();
		paused.resetScore();
		running.correctAnwserSelected();
		running.bonusEarned();
		running.inRowBonusEarned();
		assertEquals(140, paused.getScore());

		running.incrementInRowBonusCount();
		running.incrementInRowBonusCount();
		assertFalse(running.isInRowBonusAvailiable());
		running.incrementInRowBonusCount();
		assertTrue(running.isInRowBonusAvailiable());
		paused.resetScore();
		assertEquals(0, running.getScore());
		running.incrementInRowBonusCount();
		assertFalse(running.isInRowBonusAvailiable());
	}
}
