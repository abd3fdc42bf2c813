/*
 * Runs a timed quiz on a 9-by-18 element grid. Each round shows one element, starts an 8-second
 * countdown and waits for the player to tap the matching grid cell. A correct tap scores points
 * and starts the next round at once, and a wrong tap only plays a sound. Running out of time,
 * pausing or opening the leaderboard ends the game through onTimeOut, which stores a new high
 * score and shows the game-over view. GameState is swapped between paused and running instances
 * from GameStateFactory, and the fragments call back into this activity as their presenter.
 */
package com.bk.advance.chemik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bk.advance.chemik.app.ComponentElement;
import com.bk.advance.chemik.app.ElementUI;
import com.bk.advance.chemik.app.IsView;
import com.bk.advance.chemik.game.BaseGameActivity;
import com.bk.advance.chemik.game.ElementGenerator;
import com.bk.advance.chemik.game.GameGridAdapter;
import com.bk.advance.chemik.game.GamePresenter;
import com.bk.advance.chemik.game.GameUtils;
import com.bk.advance.chemik.game.SignupDialog;
import com.bk.advance.chemik.game.fragment.BonusFragment;
import com.bk.advance.chemik.game.fragment.BonusFragmentImpl;
import com.bk.advance.chemik.game.fragment.ElementFragment;
import com.bk.advance.chemik.game.fragment.ElementFragmentImpl;
import com.bk.advance.chemik.game.fragment.GameOverFragment;
import com.bk.advance.chemik.game.fragment.GameOverFragmentImpl;
import com.bk.advance.chemik.game.fragment.MainMenuFragment;
import com.bk.advance.chemik.game.fragment.MainMenuFragmentImpl;
import com.bk.advance.chemik.game.state.GameState;
import com.bk.advance.chemik.game.state.GameStateFactory;
import com.bk.advance.chemik.pro.R;
import com.bk.advance.chemik.util.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.SignInButton;

import java.text.NumberFormat;

public class GameActivity extends BaseGameActivity implements GamePresenter {

	/**
	 * Threshold on the milliseconds left in a round. A correct tap while more than this remains
	 * counts as quick, which means within the first 3000 ms of an 8000 ms round.
	 */
	private static final int QUICK_ANWSER = 5000;

	public static final String LEADERBOARD_ID = "YOUR_LEADERBOARD_ID";

	/**
	 * Length of one round's countdown in ms. It is also the progress bar maximum, so the bar shows
	 * remaining time directly.
	 */
	private static final int TIME_TO_MOVE = 8000;

	/**
	 * Tick interval in ms, so timeUntill and the progress bar update about 800 times per round.
	 */
	private static final int TIMER_REFRESH_RATE = 10;

	/**
	 * Grid shape. calculateScreenSize sizes cells so the 9 rows fit the shorter screen side and
	 * the 18 columns fit the longer one.
	 */
	public static final int GRID_ROWS = 9;

	public static final int GRID_COLUMNS = 18;

	private static final String MUTE_VALUE = "mute";

	/**
	 * Keys inside the preferences file named by HIGHSCORE. The mute flag and the high score share
	 * that file.
	 */
	private static final String HIGHSCORE_VALUE = "vHs";

	private static final String HIGHSCORE = "HSx";

	public static final String HIGHSCORE_NAME = "Highscore";

	/**
	 * Request code used when opening the leaderboard activity.
	 */
	final int RC_RESOLVE = 5000;

	final int RC_UNUSED = 5001;

	private GridView gridView;

	private GameGridAdapter adapter;

	private ElementGenerator elementGenerator;

	private GameState gameState;

	private TextView points;

	private TextView highscore;

	private ProgressBar progress;

	private CountDownTimer timer;

	private CheckBox muteCheckBox;

	private ElementFragment elementFragment;

	private MainMenuFragment mainMenuFragment;

	private GameOverFragment gameOverFragment;

	private BonusFragment bonusFragment;

	private View rank;

	private View backButton;

	private SignInButton signInButton;

	/**
	 * Side length in pixels of one grid cell. It is set by calculateScreenSize and also sizes the
	 * controls and bonus areas.
	 */
	private int gridChildSize;

	private MediaPlayer mediaPlayerElementClicked;

	private MediaPlayer mediaPlayerElementQuickClicked;

	private MediaPlayer mediaPlayerGameOver;

	private MediaPlayer mediaPlayerMissclick;

	private FrameLayout gameControlsContainer;

	private LinearLayout bonusContainer;

	/**
	 * Milliseconds left in the current round, as last reported by the timer's onTick.
	 * handleItemClick reads it to decide whether an answer was quick, and it keeps its last value
	 * after the timer stops.
	 */
	private volatile long timeUntill;

	private SignupDialog dialog;

	/**
	 * Order matters here. allocateFields computes gridChildSize before setupGrid uses it, and the
	 * fragments must exist before the bonus area, the main menu push and bind use them. The game
	 * starts in the paused state on the main menu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game);
		getSupportActionBar().hide();

		gameState = GameStateFactory.getPausedGameState();
		allocateFields();
		setupGrid();
		createFragments();
		setupBonusArea();
		publishHighscore();
		pushView(mainMenuFragment);
		setupSounds();
		bind();

	}

	/**
	 * Offers the signup dialog only when the Plus client is not connected; it is called after a
	 * failed sign-in.
	 */
	private void showPopup() {
		if (!this.getPlusClient().isConnected())
			dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running round's countdown ends with this screen.
		if (timer != null)
			timer.cancel();
		// The four players are created by setupSounds during onCreate.
		mediaPlayerElementClicked.release();
		mediaPlayerElementQuickClicked.release();
		mediaPlayerGameOver.release();
		mediaPlayerMissclick.release();

	}

	/**
	 * Each sound gets its own MediaPlayer, which playSound starts; all four are released in
	 * onDestroy.
	 */
	private void setupSounds() {
		mediaPlayerElementClicked = MediaPlayer.create(this,
				R.raw.sound_element_clicked);
		mediaPlayerElementQuickClicked = MediaPlayer.create(this,
				R.raw.sound_quick_answer);
		mediaPlayerGameOver = MediaPlayer.create(this, R.raw.sound_game_over);
		mediaPlayerMissclick = MediaPlayer.create(this, R.raw.sound_missclick);

	}

	/**
	 * executePendingTransactions runs the replace synchronously, so the bonus fragment is attached
	 * before anything asks it to animate.
	 */
	private void setupBonusArea() {
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.game_bonus_area, bonusFragment.asFragment());
		trans.commit();
		getSupportFragmentManager().executePendingTransactions();

	}

	/**
	 * Formats scores with the default locale's grouping; for example, 12345 becomes "12,345" in an
	 * English locale.
	 */
	private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

	/**
	 * Replaces whatever occupies the controls container. Failures such as committing after state
	 * is saved are only printed, and the previous view stays. A view that is already there stays:
	 * support-v4 r7 replaces a fragment with itself by removing it and loses its container.
	 */
	private void pushView(IsView isView) {
		if (isView.asFragment().isAdded())
			return;
		try {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.replace(R.id.game_controls_container, isView.asFragment());
			trans.commit();
			getSupportFragmentManager().executePendingTransactions();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void createFragments() {
		elementFragment = new ElementFragmentImpl();
		mainMenuFragment = new MainMenuFragmentImpl();
		gameOverFragment = new GameOverFragmentImpl();
		bonusFragment = new BonusFragmentImpl();
	}

	/**
	 * Besides finding views and wiring listeners, this computes the cell size through
	 * calculateScreenSize. The mute box starts from the stored preference and writes every change
	 * straight back.
	 */
	private void allocateFields() {
		gridView = (GridView) findViewById(R.id.game_grid);
		points = (TextView) findViewById(R.id.game_points);
		highscore = (TextView) findViewById(R.id.game_highscore);
		backButton = findViewById(R.id.game_back_button);
		progress = (ProgressBar) findViewById(R.id.game_progress_bar);
		progress.setVisibility(View.INVISIBLE);
		signInButton = (SignInButton) findViewById(R.id.game_main_google_button);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginUserInitiatedSignIn();
			}
		});
		rank = findViewById(R.id.game_rank);
		rank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHighscore();
			}
		});
		gameControlsContainer = (FrameLayout) findViewById(R.id.game_controls_container);
		bonusContainer = (LinearLayout) findViewById(R.id.game_bonus_area);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		muteCheckBox = (CheckBox) findViewById(R.id.game_mute_check);
		muteCheckBox.setChecked(isMute());
		muteCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setMute(isChecked);

					}
				});
		calculateScreenSize();
		dialog = new SignupDialog(this);
		dialog.setOnSignupDialogButtonClickedListener(new SignupDialog.OnSignupDialogButtonClickedListener() {

			@Override
			public void onSignupButtonClicked(Dialog dialog) {
				beginUserInitiatedSignIn();
				dialog.dismiss();
			}

			@Override
			public void onCancelButtonClicked(Dialog dialog) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Treats the shorter screen side as height and the longer as width, whatever the orientation.
	 * Example on a 1280x720 screen, taking 71 dp as 142 px and 15 dp as 30 px: height 720-142=578
	 * gives cells of 578/9=64 px, and 64*18=1152 fits within 1280-30=1250, so 64 stays. The grid
	 * is then 64*9+18=594 px tall, padded left by (1280-(1152+18))/2=55 px.
	 */
	private void calculateScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();

		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		double usedSpace = Util.DpToPixels(71, this);
		int screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
		int availaibleHeightSpace = (int) (screenHeight - usedSpace);
		gridChildSize = availaibleHeightSpace / GRID_ROWS;

		int availableWidthSpace = (int) (Math.max(metrics.widthPixels,
				metrics.heightPixels) - Util.DpToPixels(15, this));

		// Shrinks cells only when the width gives a smaller size, so the grid fits both sides.
		if (gridChildSize * GRID_COLUMNS > availableWidthSpace) {
			gridChildSize = availableWidthSpace / GRID_COLUMNS;

		}

		// Grid height is the rows of cells plus 2 px per row.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, gridChildSize
						* GRID_ROWS + (GRID_ROWS * 2));

		// The left padding centers the 18 columns, counting 1 extra px per column, within the
		// longer screen side.
		gridView.setPadding(
				(Math.max(metrics.widthPixels, metrics.heightPixels) - (gridChildSize
						* GRID_COLUMNS + GRID_COLUMNS)) / 2, 0, 0, 0);
		gridView.setLayoutParams(params);
		// The controls area spans 5x3 cells, centered at the top. The bonus area is 3x3 cells and
		// sits to its left.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				gridChildSize * 5, gridChildSize * 3);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		gameControlsContainer.setLayoutParams(containerParams);
		RelativeLayout.LayoutParams bonusParams = new RelativeLayout.LayoutParams(
				gridChildSize * 3, gridChildSize * 3);
		bonusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bonusParams.addRule(RelativeLayout.LEFT_OF,
				R.id.game_controls_container);
		bonusContainer.setLayoutParams(bonusParams);

	}

	/**
	 * Ends the running round, and its countdown, before opening the leaderboard. Without a
	 * connected games client the call throws, and a toast is shown instead.
	 */
	private void showHighscore() {
		if (timer != null)
			timer.cancel();
		onTimeOut();
		try {

			Intent intent = getGamesClient().getLeaderboardIntent(LEADERBOARD_ID);
			startActivityForResult(intent, RC_RESOLVE);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this,
					getResources().getString(R.string.game_not_logged_highscore),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This must run after allocateFields because it reads gridChildSize. The element generator
	 * draws from the same element list the adapter shows.
	 */
	private void setupGrid() {
		gridView.setNumColumns(GRID_COLUMNS);
		gridView.setColumnWidth(gridChildSize);

		gridView.setClipChildren(true);
		adapter = new GameGridAdapter(gridChildSize, this,
				GameUtils.getElementList(this));
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Position of the previously highlighted cell; it starts at 0.
			private int lastSelectedItem;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Taps are ignored unless the current state allows grid clicks.
				if (gameState.isGridClickable()) {
					Animation anim = new TranslateAnimation(1.0F, 1.5F, 1.0F,
							1.5F);
					view.startAnimation(anim);
					view.setBackgroundColor(getResources().getColor(
							R.color.black));
					// Restores the background of the previously highlighted child before
					// remembering the new position.
					parent.getChildAt(lastSelectedItem).setBackgroundColor(
							getResources().getColor(
									com.actionbarsherlock.R.color.abs__background_holo_light));
					lastSelectedItem = position;
					onElementClicked((ComponentElement) adapter
							.getItem(position));
				}

			}
		});
		elementGenerator = new ElementGenerator(adapter.getElements());
	}

	/**
	 * Makes this activity the presenter of each fragment, so the fragments can call back into it.
	 */
	public void bind() {
		mainMenuFragment.setPresenter(this);
		elementFragment.setPresenter(this);
		gameOverFragment.setPresenter(this);
		bonusFragment.setPresenter(this);
	}

	/**
	 * Cancels the countdown and ends the game as if time had run out.
	 */
	@Override
	public void onPaused() {
		super.onPause();
		timer.cancel();
		onTimeOut();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (getResources().getBoolean(R.bool.track_analytics)) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}

	/**
	 * A tap is correct only for a non-null element with a positive id equal to the current
	 * element's id. Anything else, including cells with an id of 0 or less, plays the miss sound
	 * and leaves the timer running.
	 */
	public void onElementClicked(ComponentElement object) {
		boolean correct = true;
		if (object == null || object.getId() <= 0
				|| object.getId() != gameState.getCurrentElement().getId()) {
			correct = false;

		}
		if (correct) {
			handleItemClick();
		} else {
			playSound(mediaPlayerMissclick);
		}
	}

	/**
	 * Reads the stored mute flag on every call. Playback errors are printed and ignored.
	 */
	private void playSound(MediaPlayer mediaPlayer) {
		try {
			if (!isMute())
				mediaPlayer.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Example: a tap with 6200 ms left (more than 5000) is quick, so the in-row counter grows. If
	 * the state then reports the in-row bonus available, that bonus is awarded, the counter reset
	 * and the bonus shown in blue; otherwise the quick bonus is shown in green. A tap with 4000 ms
	 * left resets the streak and gives plain points. Either way the score label is refreshed and
	 * the next round starts.
	 */
	private void handleItemClick() {
		if (timeUntill > QUICK_ANWSER) {
			gameState.incrementInRowBonusCount();
			playSound(mediaPlayerElementQuickClicked);
			if (gameState.isInRowBonusAvailiable()) {
				gameState.inRowBonusEarned();
				gameState.resetInRowBonus();
				bonusFragment.showBonusAnimation(
						gameState.getInRowBonus(), Color.BLUE);
			} else {
				gameState.bonusEarned();
				bonusFragment.showBonusAnimation(
						gameState.getQuickAnwserBonus(), Color.GREEN);
			}
		} else {
			gameState.resetInRowBonus();
			gameState.correctAnwserSelected();
			bonusFragment
					.showScoreAnimation(gameState.getCorrectAnswerPoints());
			playSound(mediaPlayerElementClicked);
		}
		publishScore();
		onRoundStarted();

	}

	public void setMute(boolean mute) {
		getSharedPreferences(HIGHSCORE, MODE_PRIVATE).edit()
				.putBoolean(MUTE_VALUE, mute).commit();
	}

	/**
	 * Defaults to sound on when nothing is stored.
	 */
	public boolean isMute() {
		return getSharedPreferences(HIGHSCORE, MODE_PRIVATE).getBoolean(
				MUTE_VALUE, false);
	}

	private void publishScore() {
		points.setText(numberFormat.format(gameState.getScore()));
	}

	private void publishHighscore() {
		highscore.setText(numberFormat.format(getHighScore()));
	}

	/**
	 * Returns 0 when no high score has been stored yet.
	 */
	private long getHighScore() {
		return getSharedPreferences(HIGHSCORE, MODE_PRIVATE).getLong(
				HIGHSCORE_VALUE, 0);
	}

	private void setHighScore(long value) {
		getSharedPreferences(HIGHSCORE, MODE_PRIVATE).edit()
				.putLong(HIGHSCORE_VALUE, value).commit();
	}

	/**
	 * Reached from the timer's onFinish, showHighscore and onPaused. It switches to the paused
	 * state and, when that state's score beats the stored one, saves, displays and submits it. It
	 * then reveals the missed element on the grid, resets the score and shows the game-over view.
	 */
	public void onTimeOut() {
		playSound(mediaPlayerGameOver);
		gameState = GameStateFactory.getPausedGameState();
		if (gameState.getScore() > getHighScore()) {
			setHighScore(gameState.getScore());
			bonusFragment.showBonusText(
					getResources().getString(R.string.game_new_highscore),
					Color.RED);
			publishHighscore();
			submitScore(gameState.getScore());
		}
		showCurrentElementAfterFailure();
		gameState.resetScore();
		try {
			pushView(gameOverFragment);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Marks in the grid the element the player failed to find, if one was set; onRoundStarted
	 * clears the mark.
	 */
	private void showCurrentElementAfterFailure() {
		if (gameState.getCurrentElement() != null)
			adapter.showElement((ElementUI) gameState.getCurrentElement());
	}

	@Override
	public void onStart() {
		super.onStart();
		updateUi();
		if (getResources().getBoolean(R.bool.track_analytics)) {
			EasyTracker.getInstance(this).activityStart(this);
		}
	}

	/**
	 * Each round takes a fresh running state and tints the progress bar green. It picks a random
	 * element, passing the current score to the generator, shows it, fills the bar to 8000 and
	 * restarts the countdown.
	 */
	@Override
	public void onRoundStarted() {
		adapter.clearFailedElement();
		gameState = GameStateFactory.getRunningGameState();
		progress.setVisibility(View.VISIBLE);
		progress.getProgressDrawable().clearColorFilter();
		progress.getProgressDrawable().setColorFilter(Color.GREEN,
				PorterDuff.Mode.MULTIPLY);
		pushView(elementFragment);
		gameState.setCurrentElement(elementGenerator.getRandomElement(gameState
				.getScore()));
		elementFragment.showElement(gameState.getCurrentElement());
		progress.setMax(TIME_TO_MOVE);
		progress.setProgress(TIME_TO_MOVE);
		restartTimer();
	}

	/**
	 * Cancels any earlier countdown so only one round timer runs. Each tick stores the remaining
	 * ms for handleItemClick and moves the bar; the finish empties the bar and ends the game.
	 */
	private void restartTimer() {
		if (timer != null)
			timer.cancel();
		timer = new CountDownTimer(TIME_TO_MOVE, TIMER_REFRESH_RATE) {
			@Override
			public void onTick(long millisUntilFinished) {
				timeUntill = millisUntilFinished;
				progress.setProgress((int) millisUntilFinished);

			}

			@Override
			public void onFinish() {
				progress.setProgress(0);
				onTimeOut();
			}
		};

		timer.start();
	}

	@Override
	public void onSignInFailed() {
		updateUi();
		showPopup();
	}

	@Override
	public void onSignInSucceeded() {
		updateUi();
	}

	/**
	 * Submission errors, such as having no connected games client, are printed and ignored. The
	 * local high score has already been saved by then.
	 */
	private void submitScore(long score) {
		try {
			getGamesClient().submitScore(LEADERBOARD_ID, score);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSignOut() {
		updateUi();
	}

	/**
	 * Hides the sign-in button while the Plus client is connected. It is rerun on start, sign-in
	 * success, sign-in failure and sign-out.
	 */
	private void updateUi() {
		if (getPlusClient().isConnected()) {
			signInButton.setVisibility(View.GONE);
		} else {
			signInButton.setVisibility(View.VISIBLE);
		}

	}
}
