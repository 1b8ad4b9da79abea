package slot.test;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.superthree.slot.MainActivity;
import com.superthree.slot.PlayerData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import slot.game.engine.GeneratorSettings;
import slot.game.engine.PersistentStateManager;
import slot.game.engine.ReelsManager;
import slot.game.engine.ResultGenerator;
import slot.game.graphics.GraphicsManager;
import slot.game.scenes.MainScene;
import slot.game.sound.SoundManager;

/**
 * Starts MainActivity as the device does, on a 480x800 screen with real drawing, with the app's
 * clock following Robolectric's, and drives it with touches at layout-unit places.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSoundPool.class, instrumentedPackages = {"slot.game.", "com.superthree.slot."},
		qualifiers = "w480dp-h800dp")
public abstract class GameTestBase {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void freshSingletons() {
		SoundManager.instance = null;
	}

	protected MainActivity launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle(100);
		return activity;
	}

	protected PersistentStateManager stored() {
		return new PersistentStateManager(
				RuntimeEnvironment.getApplication().getSharedPreferences("slot", Context.MODE_PRIVATE));
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A press and release at x,y in the 480x800 layout units. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, GraphicsManager.getInstance().transformX(x),
				GraphicsManager.getInstance().transformY(y), 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A press and release of the back key. */
	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	protected MainScene mainScene() {
		return (MainScene) field(activity, "mainScene");
	}

	protected Object currentScene() {
		return field(activity, "currentScene");
	}

	protected ReelsManager reelsManager() {
		return (ReelsManager) field(mainScene(), "reelsManager");
	}

	/** Makes every spin the generator's forced combination with this index. */
	protected void force(int combination) {
		GeneratorSettings settings = ((ResultGenerator) field(reelsManager(), "resultGenerator")).settings;
		settings.setForcedResultOdds(1);
		settings.combinationWeights = new int[13];
		settings.combinationWeights[combination] = 1;
	}

	protected PlayerData player() {
		return (PlayerData) field(mainScene(), "playerData");
	}

	/** The text that a DigitalTextArea of the main screen shows: credits, bet or won. */
	protected String shown(String area) {
		return (String) field(field(field(mainScene(), "textAreaManager"), area), "text");
	}

	protected static Object field(Object owner, String name) {
		try {
			return declared(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected static void setField(Object owner, String name, Object value) {
		try {
			declared(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The field of this name in the owner's class or a superclass, made accessible. */
	private static Field declared(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}
}
