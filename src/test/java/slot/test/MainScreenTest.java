/*
 * Plays the main screen through the launched activity: it taps the buttons and reels, lets
 * Robolectric's clock run for SETTLE ms so the reels stop, then compares credits, coins and
 * holds/nudges with what the screen and storage show. force fixes the combination that each spin
 * draws. payFor recomputes a spin's pay from the symbols the reels show, so the random spin is
 * checked for agreement rather than against fixed numbers. Several tests destroy the activity and
 * launch again to see what the stored state brings back.
 */
package slot.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.superthree.slot.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import slot.game.engine.Reel;
import slot.game.engine.Result;
import slot.game.engine.Winnings;
import slot.game.engine.WinningsCalculator;
import slot.game.sound.SoundManager;

/**
 * What the main screen does, driven by touches at the buttons' and reels' places (layout units).
 */
public class MainScreenTest extends GameTestBase {

	/**
	 * Places in layout units of the 480x800 screen: the buttons share the row at y 700, and the
	 * reel centres sit at REEL_X on row REELS_Y.
	 */
	static final float SPIN_X = 421, BET_MAX_X = 303, COINS_X = 184, BUTTONS_Y = 700;
	static final float REELS_Y = 500;
	static final float[] REEL_X = { 84, 240, 396 };
	/**
	 * Clock time long enough for a spin to finish.
	 */
	static final long SETTLE = 15000;

	@Test
	public void spinTakesTheBetAndPaysWhatTheReelsShow() {
		launch();
		// The bet leaves the credits at once, on screen and in storage, before the reels stop.
		tap(SPIN_X, BUTTONS_Y);
		assertEquals(249, player().getCredits());
		assertEquals("249", shown("credits"));
		assertEquals(249, stored().GetCredits());

		idle(SETTLE);
		assertFalse(reelsManager().isSpinning());
		// The expected credits come from the symbols the reels stop on and the result's
		// undisplaced flags, for one coin.
		int expected = 249 + payFor(reels(), reelsManager().result.undisplacedReel, 1);
		assertEquals(expected, player().getCredits());
		assertEquals(expected, stored().GetCredits());
		assertEquals(String.valueOf(expected), shown("credits"));
	}

	@Test
	public void coinsCycleOneToThreeWithinTheCredits() {
		launch();
		String bets = "";
		for (int i = 0; i < 4; i++) {
			tap(COINS_X, BUTTONS_Y);
			bets += shown("bet");
		}
		// Coins start at 1 and each tap adds one, wrapping after 3: 2, 3, 1, 2.
		assertEquals("2312", bets);

		controller.pause().stop().destroy();
		// With only 1 credit stored, a tap leaves the coins at 1.
		stored().SetCredits(1);
		launch();
		tap(COINS_X, BUTTONS_Y);
		assertEquals(1, player().getCoins());
		assertEquals("1", shown("bet"));
	}

	@Test
	public void betMaxTakesAndPaysThreeCoinsWhenCreditsAllow() {
		launch();
		force(10); // three cherries on the line: 10 a coin
		tap(BET_MAX_X, BUTTONS_Y);
		// Bet max takes 3 coins, 250-3=247; the forced three cherries then pay 10*3=30, giving
		// 277.
		assertEquals(247, player().getCredits());
		assertEquals(3, player().getCoins());
		assertEquals("3", shown("bet"));
		idle(SETTLE);
		assertEquals(277, player().getCredits());
		assertEquals(277, stored().GetCredits());

		controller.pause().stop().destroy();
		stored().SetCredits(10);
		launch();
		// With 10 stored credits, bet max still spins but with one coin, leaving 9.
		tap(BET_MAX_X, BUTTONS_Y);
		idle(600);
		assertTrue(reelsManager().isSpinning());
		assertEquals(9, player().getCredits());
		assertEquals(1, player().getCoins());
	}

	@Test
	public void aHeldReelKeepsItsSymbolsThroughTheSpinForOneHold() {
		// Five stored holds/nudges, so a reel can be held.
		stored().SetHN(5);
		launch();
		force(10);
		// Tapping a reel before a spin holds it; the spin keeps its symbols and uses one hold, 5
		// down to 4, in play and in storage.
		tap(REEL_X[1], REELS_Y);
		assertTrue(reelsManager().isHolding());
		int[] held = reels()[1].getCurrentItems().clone();

		tap(SPIN_X, BUTTONS_Y);
		idle(SETTLE);
		assertArrayEquals(held, reels()[1].getCurrentItems());
		assertArrayEquals(held, reelsManager().result.reels[1]);
		// The unheld first reel still lands on the forced combination 10 in the middle row.
		assertEquals(10, reels()[0].getCurrentItems()[2]);
		assertEquals(4, player().getHN());
		assertEquals(4, stored().GetHN());
	}

	@Test
	public void afterALosingSpinATapNudgesAReelForOneNudge() {
		stored().SetHN(5);
		launch();
		// triples with one reel left off the line: a losing spin
		force(12);
		tap(SPIN_X, BUTTONS_Y);
		idle(SETTLE);
		// A losing spin takes only the bet: 250-1=249.
		assertEquals(249, player().getCredits());
		int off = -1;
		for (int i = 0; i < 3; i++)
			if (reelsManager().result.undisplacedReel[i])
				off = i;
		// The undisplaced reel stops off the line, with a nonzero offset.
		assertNotEquals(0f, reels()[off].getOffset(), 0f);

		// Tapping that reel nudges it back onto the line, uses one nudge and clears its
		// undisplaced flag.
		tap(REEL_X[off], REELS_Y);
		assertEquals(4, player().getHN());
		assertEquals(4, stored().GetHN());
		idle(SETTLE);
		assertEquals(0f, reels()[off].getOffset(), 0f);
		assertFalse(reelsManager().result.undisplacedReel[off]);
	}

	@Test
	public void freeSpinsAreFourSpinsThatTakeNoBet() {
		launch();
		force(12);
		Winnings free = new Winnings();
		free.freeS = true;
		// A result with freeS set, passed in directly, starts the free spins; after four spins'
		// time the counter is 4 and the credits are still 250, so no spin took a bet.
		mainScene().spinResult(free);
		idle(4 * SETTLE);
		assertEquals(4, field(mainScene(), "spinCounter"));
		assertEquals(250, player().getCredits());
		assertEquals(250, stored().GetCredits());
	}

	@Test
	public void soundButtonTurnsGameSoundsOffAndOn() {
		launch();
		// The sound button; each tap flips gameMusic.
		tap(354, 643);
		assertFalse(SoundManager.getInstance().gameMusic);
		tap(354, 643);
		assertTrue(SoundManager.getInstance().gameMusic);
	}

	@Test
	public void menuKeyOpensOptionsWhoseOkAppliesGameMusic() {
		launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(options).getTitle());
		assertTrue(options.isShowing());
		((CheckBox) options.findViewById(R.id.gameMusic)).setChecked(false);
		// OK applies the unchecked box; idle(0) runs the posted work before the check.
		options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(SoundManager.getInstance().gameMusic);
	}

	@Test
	public void fourthLaunchAsksOnceToRateAndPaysForIt() {
		// A stored count of 3 plus this launch's increment makes 4.
		stored().SetCount(3);
		launch();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(rate).getTitle().toString().startsWith("Having fun?!"));
		// The negative button is the one that accepts: it adds 5000 credits and starts an
		// ACTION_VIEW intent for the app's store page.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(5250, player().getCredits());
		assertEquals(5250, stored().GetCredits());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.superthree.slot", store.getDataString());

		controller.pause().stop().destroy();
		// A fifth launch doesn't ask again: only one rate dialog is shown across both launches.
		launch();
		int rateDialogs = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getTitle()).startsWith("Having fun?!"))
				rateDialogs++;
		assertEquals(1, rateDialogs);
	}

	@Test
	public void creditsAndHoldsSurviveARestart() {
		launch();
		tap(SPIN_X, BUTTONS_Y);
		idle(SETTLE);
		// After showBonus(15) the next launch reads 15 holds/nudges, along with the same credits.
		mainScene().showBonus(15);
		int credits = player().getCredits();
		controller.pause().stop().destroy();

		launch();
		assertEquals(credits, player().getCredits());
		assertEquals(String.valueOf(credits), shown("credits"));
		assertEquals(15, player().getHN());
	}

	@Test
	public void backFromTheMainScreenLeavesTheApp() {
		launch();
		back();
		assertTrue(activity.isFinishing());
	}

	Reel[] reels() {
		return (Reel[]) field(reelsManager(), "reels");
	}

	/**
	 * Builds a Result from the three reels' visible items and the given flags and prices it with a
	 * progressive of 0, so the game's pay can be compared with a fresh calculation.
	 */
	static int payFor(Reel[] reels, boolean[] undisplaced, int bet) {
		Result shown = new Result();
		shown.reels = new int[][] { reels[0].getCurrentItems(), reels[1].getCurrentItems(), reels[2].getCurrentItems() };
		shown.undisplacedReel = undisplaced;
		return new WinningsCalculator().getWinnings(shown, bet, 0, 1).credits;
	}
}
