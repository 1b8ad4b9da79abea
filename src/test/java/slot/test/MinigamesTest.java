package slot.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystem;

import slot.game.engine.Winnings;
import slot.game.scenes.WheelScene;

/**
 * The minigames, reached through MainActivity's routing and driven by touches.
 */
public class MinigamesTest extends GameTestBase {

	static final long SETTLE = 15000;

	@Test
	public void runningOutOfCreditsOpensTheWheelWhosePrizeIsPaid() {
		stored().SetCredits(1);
		launch();
		force(12);
		tap(MainScreenTest.SPIN_X, MainScreenTest.BUTTONS_Y);
		idle(SETTLE);
		Object wheel = field(activity, "wheelScene");
		assertSame(wheel, currentScene());
		assertEquals(1, field(wheel, "spinNumber"));

		tap(400, 445);
		assertTrue((Boolean) field(wheel, "spinning"));
		while ((Boolean) field(wheel, "spinning"))
			idle(100);
		int prize = ((int[]) field(wheel, "prizes"))[(Integer) field(wheel, "section")];
		back(); // in the two seconds before the prize is paid: no payment of 0 first
		assertSame(wheel, currentScene());
		idle(SETTLE);
		assertSame(mainScene(), currentScene());
		assertEquals(prize, player().getCredits());
		assertEquals(prize, stored().GetCredits());
	}

	@Test
	public void backInTheWheelBeforeASpinReturnsNothing() {
		launch();
		setField(mainScene(), "spinCounter", 49);
		force(12);
		tap(MainScreenTest.SPIN_X, MainScreenTest.BUTTONS_Y);
		idle(SETTLE);
		assertSame(field(activity, "wheelScene"), currentScene());

		back();
		idle(SETTLE);
		assertSame(mainScene(), currentScene());
		assertFalse(activity.isFinishing());
		assertEquals(249, player().getCredits());
	}

	@Test
	public void threeScratchedCardsPayTheirDiamondsAndBackPaysTheCardsSoFar() {
		launch();
		Object scratch = openScratch();
		int won = 0;
		for (int card = 1; card <= 3; card++) {
			if (card > 1)
				tap(240, 450); // next card
			won += scratchWholeCard(scratch);
			idle(SETTLE);
			if (card < 3)
				assertTrue((Boolean) field(scratch, "showButton"));
		}
		assertSame(mainScene(), currentScene());
		assertEquals(250 + won, player().getCredits());
		assertEquals(250 + won, stored().GetCredits());

		openScratch();
		int first = scratchWholeCard(scratch);
		idle(SETTLE);
		assertTrue((Boolean) field(scratch, "showButton"));
		back();
		assertSame(mainScene(), currentScene());
		idle(SETTLE);
		assertEquals(250 + won + first, player().getCredits());
	}

	Object openScratch() {
		Winnings minigame = new Winnings();
		minigame.miniG = true;
		mainScene().spinResult(minigame);
		Object scratch = field(activity, "scratch");
		assertSame(scratch, currentScene());
		idle(1100);
		return scratch;
	}

	/** Scratches every row of the card and returns what its diamonds pay. */
	int scratchWholeCard(Object scratch) {
		for (float y = 330; y <= 570; y += 30) {
			touch(MotionEvent.ACTION_DOWN, 40, y);
			for (float x = 40; x <= 450; x += 10)
				touch(MotionEvent.ACTION_MOVE, x, y);
			touch(MotionEvent.ACTION_UP, 450, y);
		}
		assertTrue((Boolean) field(scratch, "cleared"));
		int diamonds = 0;
		for (int[] row : (int[][]) field(scratch, "result"))
			for (int symbol : row)
				if (symbol == 1)
					diamonds++;
		return diamonds < 3 ? 0 : ((int[]) field(scratch, "prizes"))[diamonds - 3];
	}

	@Test
	public void giftBonusAfterThreeHoursAppliesThePickedGift() {
		stored().setDate(new Date(System.currentTimeMillis() - 4 * 3600000L));
		launch();
		Object bonus = field(activity, "bonusScene");
		assertSame(bonus, currentScene());
		assertEquals(10, stored().GetHN());

		tap(103, 421);
		assertTrue((Boolean) field(bonus, "selected"));
		int prize = (Integer) field(bonus, "prize");
		tap(240, 400);
		assertSame(mainScene(), currentScene());
		if (prize == 1) {
			int amount = (Integer) field(bonus, "amount");
			assertEquals(250 + amount, player().getCredits());
			assertEquals(250 + amount, stored().GetCredits());
		} else {
			assertEquals(2, prize);
			long left = (Long) field(mainScene(), "doubleFlag") - ShadowSystem.currentTimeMillis();
			assertEquals((Boolean) field(bonus, "oneHour") ? 3600000 : 900000, left, 100);
		}
	}

	@Test
	public void showBonusAppliesEachResultCode() {
		launch();
		mainScene().showBonus(3000);
		assertEquals(3250, player().getCredits());
		idle(SETTLE);

		mainScene().showBonus(15);
		assertEquals(15, stored().GetHN());
		mainScene().showBonus(-25);
		assertEquals(35000, stored().GetProgressive());

		mainScene().showBonus(-2);
		assertEquals(900000, (Long) field(mainScene(), "doubleFlag") - ShadowSystem.currentTimeMillis(), 100);
		mainScene().showBonus(-1);
		assertEquals(3600000, (Long) field(mainScene(), "doubleFlag") - ShadowSystem.currentTimeMillis(), 100);
		mainScene().showBonus(1000);
		assertEquals(5250, player().getCredits());
	}

	@Test
	public void wheelSectionFollowsTheAngle() {
		launch();
		WheelScene wheel = (WheelScene) field(activity, "wheelScene");
		float[] angles = { 1535, 25, 200 };
		int[] sections = { 13, 17, 8 };
		for (int i = 0; i < angles.length; i++) {
			setField(wheel, "wheelAngle", angles[i]);
			wheel.computeSection();
			assertEquals(sections[i], field(wheel, "section"));
		}
		assertEquals(2000 + 400 + 100, field(wheel, "credits"));
	}
}
