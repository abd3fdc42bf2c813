/*
 * Plays the element game from its start through rounds, game over, sign-in, rank, mute and back.
 * setUp reaches the game through the search screen's menu and keeps the started intent, and start
 * builds a fresh GameActivity from that intent. Time is moved by idling the main looper over a
 * span, so round timeouts come without real waiting. The media players the game creates are
 * captured so a test can ask whether a given sound plays. tap calls the grid's click listener
 * directly on the cell of a symbol.
 */
package com.bk.advance.chemik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.game.state.GameStateFactory;
import com.bk.advance.chemik.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The game, started from the main screen's game menu item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h480dp-land")
public class GameActivityTest {

	/** The game's sounds by raw resource id. */
	private final SparseArray<MediaPlayer> sounds = new SparseArray<MediaPlayer>();

	/**
	 * Recorded in setUp and reused by every start, so each game screen is launched the same way.
	 */
	private Intent intent;

	/**
	 * The controller of the latest started game, kept so a test can pause, stop and destroy it.
	 */
	private ActivityController<GameActivity> controller;

	@Before
	public void setUp() {
		// The host knows no media: give every sound a plain one and keep the players.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Each player is stored under the current size as its key. Keys therefore run 0, 1, 2 in
		// creation order, which the index loop in sound needs.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.put(sounds.size(), player));
		// The score lives in static fields: start every test from a fresh game.
		GameStateFactory.getPausedGameState().resetScore();
		// The assertion makes sure the recorded intent targets the game.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		shadowOf(search).clickMenuItem(R.id.game_menu_none);
		intent = shadowOf(search).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void roundWonScoresAndStartsNextRound() {
		GameActivity game = start();
		game.findViewById(R.id.game_start_button).performClick();
		idle();
		// The symbol to find is read from the screen, and its cell is tapped at once.
		String first = text(game, R.id.game_element_symbol);
		tap(game, first);
		// A hit right after the round starts is worth 30 points.
		assertEquals("30", text(game, R.id.game_points));
		String next = text(game, R.id.game_element_symbol);
		assertNotEquals(first, next);
		// The next element differs from the first and has a cell on the grid.
		assertNotNull(cellOf(game, next));

		// back during the round: the countdown ends with the screen, so no game over follows
		game.findViewById(R.id.game_back_button).performClick();
		// Destroying the screen ends its countdown. Idling 8.1 s, enough to end a round in the
		// other tests, must then store no high score.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
		assertEquals(0, game.getSharedPreferences("HSx", 0).getLong("vHs", 0));
	}

	@Test
	public void gameLostShowsMissedElementAndKeepsHighScore() {
		GameActivity game = start();
		game.findViewById(R.id.game_start_button).performClick();
		idle();
		// The first round is won for 30 points, and the second is left to time out.
		tap(game, text(game, R.id.game_element_symbol));
		String missed = text(game, R.id.game_element_symbol);
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);

		// At game over the symbol view is gone, the restart button shows and the missed element's
		// cell turns green.
		assertTrue(game.findViewById(R.id.game_restart_button).isShown());
		assertNull(game.findViewById(R.id.game_element_symbol));
		assertEquals(Color.GREEN, background(cellOf(game, missed)));
		assertEquals("30", text(game, R.id.game_highscore));
		// The 30 points become the stored and shown high score.
		assertEquals(30, game.getSharedPreferences("HSx", 0).getLong("vHs", 0));
		assertEquals("New high score!", text(game, R.id.game_bonus_area_text));
		// taps are ignored after the game
		tap(game, missed);
		// A tap on the missed cell after game over adds nothing.
		assertEquals("30", text(game, R.id.game_points));

		// restart: a new round, the missed element back in its colour; a lower score keeps the record
		game.findViewById(R.id.game_restart_button).performClick();
		idle();
		assertTrue(game.findViewById(R.id.game_element_symbol).isShown());
		// Restart gives the missed cell its own colour back.
		assertNotEquals(Color.GREEN, background(cellOf(game, missed)));
		// This round scores nothing and times out, and the record of 30 stays.
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
		assertTrue(game.findViewById(R.id.game_restart_button).isShown());
		assertEquals("30", text(game, R.id.game_highscore));

		// A newly started game screen reads the stored high score.
		assertEquals("30", text(start(), R.id.game_highscore));
	}

	@Test
	public void tapsScoreByTimeAndRowAndMissesPlayTheMissSound() {
		GameActivity game = start();
		// The miss sound is looked up among the players created when the screen started.
		MediaPlayer miss = sound(R.raw.sound_missclick);
		tap(game, "H");
		// Before the start button the grid ignores taps: no points and no sound.
		assertEquals("", text(game, R.id.game_points));
		assertFalse(miss.isPlaying());

		game.findViewById(R.id.game_start_button).performClick();
		idle();
		String shown = text(game, R.id.game_element_symbol);
		// Taps a wrong cell: H, or He when H is the element shown.
		tap(game, shown.equals("H") ? "He" : "H");
		assertTrue(miss.isPlaying());
		assertEquals("", text(game, R.id.game_points));
		// A miss leaves the element to find unchanged.
		assertEquals(shown, text(game, R.id.game_element_symbol));

		// After 3.5 s a hit earns only 10. The next quick hits earn 30 each (40, then 70), the
		// fourth adds a quick bonus of 100 (170), and the next adds 30 again (200).
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		tap(game, shown);
		assertEquals("10", text(game, R.id.game_points));
		assertEquals("+10 points", text(game, R.id.game_bonus_area_text));
		tap(game, text(game, R.id.game_element_symbol));
		assertEquals("40", text(game, R.id.game_points));
		tap(game, text(game, R.id.game_element_symbol));
		assertEquals("70", text(game, R.id.game_points));
		tap(game, text(game, R.id.game_element_symbol));
		assertEquals("170", text(game, R.id.game_points));
		assertEquals("Quick Bonus: +100 points", text(game, R.id.game_bonus_area_text));
		tap(game, text(game, R.id.game_element_symbol));
		assertEquals("200", text(game, R.id.game_points));
	}

	@Test
	public void signInRankMuteAndBack() {
		GameActivity game = start();
		// the bar's controls lie over no element cell, so a tap on any cell reaches it
		GridView grid = (GridView) game.findViewById(R.id.game_grid);
		// Cells without an element are left out, so the check covers the control rectangles
		// against element cells only.
		for (int id : new int[] { R.id.game_back_button, R.id.game_points, R.id.game_highscore, R.id.game_progress_bar,
				R.id.game_mute_check, R.id.game_rank, R.id.game_main_google_button })
			for (int i = 0; i < grid.getChildCount(); i++)
				assertFalse(id + " over cell " + i, grid.getAdapter().getItem(i) != null
						&& Rect.intersects(onScreen(game.findViewById(id)), onScreen(grid.getChildAt(i))));
		// sign-in through the stand-in fails: the sign-up popup shows; its sign-in fails again and closes it
		game.findViewById(R.id.game_main_google_button).performClick();
		// The sign-up popup is the latest dialog shown.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.game_signup_google_button).performClick();
		assertFalse(popup.isShowing());
		game.findViewById(R.id.game_main_google_button).performClick();
		// The main button shows the same dialog object again, so the popup is kept and reused.
		assertTrue(popup.isShowing());
		popup.findViewById(R.id.game_signup_cancel_button).performClick();
		assertFalse(popup.isShowing());

		// rank during a round: the game ends, the toast tells to sign in; the round's timer is
		// stopped and the game over view stays
		game.findViewById(R.id.game_start_button).performClick();
		idle();
		game.findViewById(R.id.game_rank).performClick();
		assertEquals(game.getString(R.string.game_not_logged_highscore), ShadowToast.getTextOfLatestToast());
		assertTrue(game.findViewById(R.id.game_restart_button).isShown());
		// The game over view is still there after the round's time has passed, so the timer was
		// stopped.
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
		assertTrue(game.findViewById(R.id.game_restart_button).isShown());

		// mute: no sound, and kept for the next start
		game.findViewById(R.id.game_mute_check).performClick();
		// Mute is turned on before the restart.
		game.findViewById(R.id.game_restart_button).performClick();
		idle();
		String shown = text(game, R.id.game_element_symbol);
		tap(game, shown.equals("H") ? "He" : "H");
		// With mute on, the miss sound does not play.
		assertFalse(sound(R.raw.sound_missclick).isPlaying());
		// start makes a new screen, and its mute box comes back checked.
		GameActivity again = start();
		assertTrue(((CheckBox) again.findViewById(R.id.game_mute_check)).isChecked());

		again.findViewById(R.id.game_back_button).performClick();
		// The back button finishes the screen.
		assertTrue(again.isFinishing());
	}

	private GameActivity start() {
		// Clearing first means sound finds only this screen's players, since the keys start again
		// from 0.
		sounds.clear();
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		return controller.get();
	}

	private MediaPlayer sound(int rawId) {
		for (int i = 0; i < sounds.size(); i++) {
			// A player is matched by the raw resource it was created from, and the test fails when
			// there is none.
			if (shadowOf(sounds.get(i)).getSourceResId() == rawId)
				return sounds.get(i);
		}
		throw new AssertionError("no sound " + rawId);
	}

	/** Taps the grid cell of the element with this symbol. */
	private static void tap(GameActivity game, String symbol) {
		GridView grid = (GridView) game.findViewById(R.id.game_grid);
		int position = positionOf(grid, symbol);
		// The cell's position is passed as both position and id. The looper is then drained so the
		// game's response is shown before any check.
		grid.getOnItemClickListener().onItemClick(grid, grid.getChildAt(position), position, position);
		idle();
	}

	/** The coloured box inside the element's cell. */
	private static ViewGroup cellOf(GameActivity game, String symbol) {
		GridView grid = (GridView) game.findViewById(R.id.game_grid);
		return (ViewGroup) ((ViewGroup) grid.getChildAt(positionOf(grid, symbol))).getChildAt(0);
	}

	/**
	 * Cells without an element give a null item and are skipped, and the first cell with the
	 * symbol is returned.
	 */
	private static int positionOf(GridView grid, String symbol) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ElementUI element = (ElementUI) grid.getAdapter().getItem(i);
			if (element != null && element.getSymbol().equals(symbol))
				return i;
		}
		throw new AssertionError("no cell " + symbol);
	}

	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Screen coordinates let views from different parents be compared.
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	private static int background(ViewGroup view) {
		// The cast needs the box's background to be a ColorDrawable.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static String text(GameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs the tasks already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
