/*
 * Sets up the game's single drawing surface and routes input and scene changes. onCreate makes a
 * screen-sized ARGB bitmap that GraphicsManager draws into and the ImageView shows, adds one to
 * the stored launch count, shows the LoadingScene and starts loading sounds. When the SoundManager
 * is ready, startGame builds the four scenes and wires their callbacks. currentScene is the one
 * shared pointer that touches, Back and Menu are sent to, and each minigame callback points it
 * back at mainScene before handing over the amount. The activity is also MainScene's leaderboard
 * display, submitting the stored score before fetching the board.
 */
package com.superthree.slot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.superthree.slot.stubs.AdStandIn;

import slot.game.engine.PersistentStateManager;
import slot.game.graphics.BitmapManager;
import slot.game.graphics.GraphicsManager;
import slot.game.leaderboard.DefaultScoreSubmiter;
import slot.game.leaderboard.LeaderboardTriggerer;
import slot.game.scenes.BaseScene;
import slot.game.scenes.BonusScene;
import slot.game.scenes.LoadingScene;
import slot.game.scenes.MainScene;
import slot.game.scenes.OnMinigameCall;
import slot.game.scenes.OnMinigameResult;
import slot.game.scenes.Scratch;
import slot.game.scenes.WheelScene;
import slot.game.sound.OnSoundManagerCreated;
import slot.game.sound.SoundManager;
import slot.game.sound.SoundResourceLoader;

/**
 * The start: draws every scene into one screen-sized bitmap that an ImageView shows, shows the
 * splash while the sounds load, then the main slot screen. Touches and Back go to the current
 * scene; minigame calls and results are routed between MainScene and the minigames here.
 */
public class MainActivity extends Activity implements ILeaderboardDisplay {

	/**
	 * Read by SoundManager: nothing plays while the activity is paused.
	 */
	public static boolean paused;

	/**
	 * Number of entries asked for when the board is fetched in show.
	 */
	private static final int BOARD_LENGTH = 10;

	private PersistentStateManager persistentStateManager;
	/**
	 * Receives every touch and Back; it is the LoadingScene until startGame runs, then one of the
	 * four scenes below.
	 */
	private BaseScene currentScene;
	private MainScene mainScene;
	private BonusScene bonusScene;
	private WheelScene wheelScene;
	private Scratch scratch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView view = new ImageView(this);
		setContentView(view);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// One bitmap for the whole screen: scenes draw into it through the Canvas given to
		// GraphicsManager, and the ImageView displays it.
		Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		GraphicsManager.getInstance().initialize(new Canvas(bitmap), new Paint(), view, bitmap,
				new BitmapManager(getResources()), new BitmapManager(getResources()),
				metrics.widthPixels, metrics.heightPixels, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD);

		persistentStateManager = new PersistentStateManager(getSharedPreferences("slot", MODE_PRIVATE));
		// Each launch adds one to the stored count, so a first launch on empty storage leaves it
		// at 1.
		persistentStateManager.SetCount(persistentStateManager.GetCount() + 1);

		currentScene = new LoadingScene();
		currentScene.show();
		// startGame runs only from this callback, so the main scene and minigames don't exist
		// until the sounds are loaded, and a touch before then goes to the LoadingScene.
		new SoundResourceLoader().loadSounds(getAssets(), (AudioManager) getSystemService(AUDIO_SERVICE),
				new OnSoundManagerCreated() {

					@Override
					public void onSoundManager(SoundManager manager) {
						startGame();
					}
				});
	}

	private void startGame() {
		// MainScene first: its constructor computes the scales that the other scenes use.
		mainScene = new MainScene(this, persistentStateManager);
		bonusScene = new BonusScene();
		wheelScene = new WheelScene();
		scratch = new Scratch();
		mainScene.leaderboardDisplay = this;
		mainScene.setOnMinigameCall(new OnMinigameCall() {

			@Override
			public void minigameCall(int type) {
				// The type picks the minigame: -1 is the scratch card, 5 the bonus, and any other
				// value goes to the wheel as its spin number, so a type of 3 shows the wheel after
				// setSpinNumber(3).
				if (type == -1) {
					currentScene = scratch;
				} else if (type == 5) {
					currentScene = bonusScene;
				} else {
					wheelScene.setSpinNumber(type);
					currentScene = wheelScene;
				}
				currentScene.show();
			}
		});
		bonusScene.setOnMinigameResult(new OnMinigameResult() {

			@Override
			public void minigameResult(int amount) {
				// currentScene is switched back before MainScene gets the amount, so touches after
				// the result reach the main screen; the bonus amount goes to showBonus rather than
				// show.
				currentScene = mainScene;
				mainScene.showBonus(amount);
			}
		});
		wheelScene.setOnMinigameResult(new OnMinigameResult() {

			@Override
			public void minigameResult(int amount) {
				// The wheel and the scratch card are stopped before control returns to the main
				// screen.
				wheelScene.stop();
				currentScene = mainScene;
				mainScene.show(amount);
			}
		});
		scratch.setOnMinigameResult(new OnMinigameResult() {

			@Override
			public void minigameResult(int amount) {
				scratch.stop();
				currentScene = mainScene;
				mainScene.show(amount);
			}
		});
		// Replacing the LoadingScene here is what ends the splash.
		currentScene = mainScene;
		mainScene.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is reported as consumed, whether or not the scene uses it.
		currentScene.handleTouch(event);
		return true;
	}

	@Override
	public void onBackPressed() {
		BaseScene scene = currentScene;
		// Back is first offered to the scene; if the scene doesn't take it, only the main screen
		// closes the app, and in a minigame or on the splash an unused Back does nothing.
		if (!scene.handleBack() && scene == mainScene)
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens the options only on the main screen; anywhere else the key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && currentScene == mainScene) {
			mainScene.showOptions();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	public void showAd() {
		AdStandIn.requestAd(this);
	}

	/**
	 * Submits the stored credits, then fetches and shows the board.
	 */
	@Override
	public void show(int credits) {
		// The triggerer is made before the submit so the callback can reach it; the board is
		// fetched only once the submit's callback runs, so it includes the new score.
		final LeaderboardTriggerer triggerer = new LeaderboardTriggerer(persistentStateManager, this);
		new DefaultScoreSubmiter(persistentStateManager, this).SubmitScore(new Runnable() {

			@Override
			public void run() {
				triggerer.TriggerLeaderBoard(BOARD_LENGTH);
			}
		});
	}

	/**
	 * Nothing to hide: the board is a dialog that the player closes.
	 */
	@Override
	public void hide() {
	}
}
