/*
 * Pins the slot engine's rules without any drawing: WinningsCalculator's pay for the middle-row
 * line, ResultGenerator's forced and random results, a Reel stopping on a given result, and
 * ScratcherGenerator's cards. pay builds a Result whose middle row holds the three given symbols.
 * settings builds a GeneratorSettings with a seeded Random and, when a combination is given,
 * weights that combination alone, so a forced result always picks it.
 */
package slot.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import slot.game.engine.GeneratorSettings;
import slot.game.engine.Reel;
import slot.game.engine.Result;
import slot.game.engine.ResultGenerator;
import slot.game.engine.ScratcherGenerator;
import slot.game.engine.SymbolIndex;
import slot.game.engine.Winnings;
import slot.game.engine.WinningsCalculator;

/**
 * The rules the spins and the scratch card rest on: pay table, generators and reel strips.
 */
public class EngineRulesTest {

	static final int BAR1 = SymbolIndex.bar1, BAR2 = SymbolIndex.bar2, BAR3 = SymbolIndex.bar3,
			SEVEN = SymbolIndex.seven, CHERRY = SymbolIndex.cherry, TRIPLE = SymbolIndex.triple;

	/**
	 * Rows 0, 1, 3 and 4 hold symbols 6, 7, 8 and 9, and row 2 holds the line under test; the
	 * winnings are computed with a progressive of 10000.
	 */
	private static Winnings pay(int bet, int left, int middle, int right, boolean... undisplaced) {
		Result result = new Result();
		result.reels = new int[][] { { 6, 7, left, 8, 9 }, { 6, 7, middle, 8, 9 }, { 6, 7, right, 8, 9 } };
		// Only exactly three flags are used; any other count, including none, leaves every reel on
		// the line.
		result.undisplacedReel = undisplaced.length == 3 ? undisplaced : new boolean[3];
		return new WinningsCalculator().getWinnings(result, bet, 10000, 1);
	}

	@Test
	public void aLineOfOneSymbolPaysItsPriceTimesTheBet() {
		// A seven pays 100 a coin, so two coins give 200.
		assertEquals(200, pay(2, SEVEN, SEVEN, SEVEN).credits);
		// A diamond1Up between two bar1s still pays 10 for one coin.
		assertEquals(10, pay(1, BAR1, SymbolIndex.diamond1Up, BAR1).credits);
		assertEquals(10, pay(1, CHERRY, CHERRY, CHERRY).credits);
		assertTrue(pay(1, SEVEN, SEVEN, SEVEN).awesome);
	}

	@Test
	public void triplesAreWildsThatTripleThePay() {
		Winnings one = pay(1, BAR3, TRIPLE, BAR3);
		// One triple in a line of bar3s multiplies bar3's 40 by 3; two triples around a seven
		// multiply the seven's 100 by 3*3=9.
		assertEquals(40 * 3, one.credits);
		assertTrue(one.awesome);
		Winnings two = pay(1, TRIPLE, SEVEN, TRIPLE);
		assertEquals(100 * 9, two.credits);
		assertTrue(two.diamondJackpot);
		assertFalse(two.awesome);
	}

	@Test
	public void threeTriplesAreTheJackpotByBet() {
		// Three triples pay 1500 for one coin and 3000 for two; for three coins they pay 15000 and
		// are flagged jackpot but not diamondJackpot.
		assertEquals(1500, pay(1, TRIPLE, TRIPLE, TRIPLE).credits);
		assertEquals(3000, pay(2, TRIPLE, TRIPLE, TRIPLE).credits);
		Winnings max = pay(3, TRIPLE, TRIPLE, TRIPLE);
		assertEquals(15000, max.credits);
		assertTrue(max.jackpot);
		assertFalse(max.diamondJackpot);
	}

	@Test
	public void mixedBarsAndCherriesPayTheSmallPrizes() {
		assertEquals(5, pay(1, BAR1, BAR2, BAR3).credits);
		// BAR1, TRIPLE, BAR3 pays 15, three times the 5 that the mixed bars pay.
		assertEquals(15, pay(1, BAR1, TRIPLE, BAR3).credits);
		// Two cherries pay 5 a coin and one cherry pays 2 a coin, while two sevens around a bar
		// pay nothing.
		assertEquals(10, pay(2, CHERRY, CHERRY, SEVEN).credits);
		assertEquals(4, pay(2, SEVEN, CHERRY, BAR1).credits);
		assertEquals(0, pay(3, SEVEN, BAR1, SEVEN).credits);
	}

	@Test
	public void anUndisplacedReelBreaksTheLine() {
		// With the right reel off the line, three sevens pay 0, but cherry, triple, seven still
		// pays 15.
		assertEquals(0, pay(1, SEVEN, SEVEN, SEVEN, false, false, true).credits);
		assertEquals(15, pay(1, CHERRY, TRIPLE, SEVEN, false, false, true).credits);
	}

	private static GeneratorSettings settings(double forcedOdds, int combination) {
		GeneratorSettings settings = new GeneratorSettings();
		// Seeded with the combination index, so each run draws the same sequence; settings(0, -1)
		// uses seed -1 and keeps the default weights.
		settings.setRandom(new Random(combination));
		settings.setForcedResultOdds(forcedOdds);
		if (combination >= 0) {
			// Thirteen weights, one per combination index; all are zero except the chosen one.
			settings.combinationWeights = new int[13];
			settings.combinationWeights[combination] = 1;
		}
		return settings;
	}

	@Test
	public void forcedResultsLineUpTheCombination() {
		for (int combination : new int[] { 8, 10 }) {
			Result result = new ResultGenerator(settings(1, combination)).getResults();
			for (int[] reel : result.reels) {
				// For combinations 8 and 10, each reel's middle row holds the combination index
				// itself, rows 1 to 3 hold three different symbols, and no reel is undisplaced.
				assertEquals(combination, reel[2]);
				assertEquals(3, Arrays.stream(reel, 1, 4).distinct().count());
			}
			assertArrayEquals(new boolean[3], result.undisplacedReel);
		}
		ResultGenerator bars = new ResultGenerator(settings(1, 9));
		for (int i = 0; i < 50; i++)
			for (int[] reel : bars.getResults().reels)
				assertTrue(reel[2] == -1 || SymbolIndex.isBar(reel[2]) || reel[3] == SymbolIndex.diamond1Up);
		ResultGenerator triples = new ResultGenerator(settings(1, 12));
		for (int i = 0; i < 50; i++) {
			Result result = triples.getResults();
			int off = 0;
			for (int r = 0; r < 3; r++)
				if (result.undisplacedReel[r])
					off++;
				else
					assertEquals(TRIPLE, result.reels[r][2]);
			// Combination 12 puts a triple in the middle of the displaced reels and leaves exactly
			// one reel undisplaced.
			assertEquals(1, off);
		}
	}

	@Test
	public void randomResultsHaveFiveDistinctSymbolsAndNoUpDiamondUnderADownOne() {
		ResultGenerator generator = new ResultGenerator(settings(0, -1));
		for (int i = 0; i < 300; i++)
			for (int[] reel : generator.getResults().reels) {
				// In random results each reel shows five different symbols from 0 to 11, and a
				// down diamond in the middle never has an up diamond in row 3 or 4.
				assertEquals(5, Arrays.stream(reel).distinct().count());
				assertTrue(Arrays.stream(reel).allMatch(s -> s >= 0 && s < 12));
				int middle = reel[2];
				if (middle == SymbolIndex.diamond1Down || middle == SymbolIndex.diamond2Down || middle == SymbolIndex.diamond3Down)
					for (int row = 3; row < 5; row++)
						assertFalse(reel[row] == SymbolIndex.diamond1Up || reel[row] == SymbolIndex.diamond2Up
								|| reel[row] == SymbolIndex.diamond3Up);
			}
	}

	@Test
	public void aReelStopsOnItsResultAndKeepsEverySymbolOnce() {
		// A 12-symbol reel needs five addNextItem steps after notifyFinal before finalAnimation
		// reports done, and it then shows the given result.
		Reel reel = new Reel(12);
		reel.addNextDown();
		reel.addNextItem();
		int[] result = { 4, 11, 0, 7, 2 };
		reel.notifyFinal(result);
		for (int i = 0; i < 5; i++) {
			assertFalse(reel.finalAnimation());
			reel.addNextItem();
		}
		assertTrue(reel.finalAnimation());
		assertArrayEquals(result, reel.getCurrentItems());
		reel.addNextDown();
		int[] all = new int[12];
		System.arraycopy(reel.getCurrentItems(), 0, all, 0, 5);
		// The five visible items and the seven invisible ones must hold each of 0 to 11 exactly
		// once, so stopping on a result neither duplicates nor loses a symbol.
		int[] rest = (int[]) GameTestBase.field(reel, "invisibleItems");
		System.arraycopy(rest, 0, all, 5, 7);
		Arrays.sort(all);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }, all);
	}

	@Test
	public void scratchCardsHoldSymbolsZeroToFiveAndForcedOnesThreeToNineDiamonds() throws Exception {
		// forceResultOdds is static, so it is changed through reflection and restored in finally,
		// leaving other tests with the original odds.
		Field odds = ScratcherGenerator.class.getDeclaredField("forceResultOdds");
		odds.setAccessible(true);
		double before = odds.getDouble(null);
		try {
			// With odds 1 every card is forced and must hold 3 to 9 diamonds (symbol 1); with odds
			// 0 only the symbol range is checked.
			odds.setDouble(null, 1);
			ScratcherGenerator generator = new ScratcherGenerator();
			for (int i = 0; i < 200; i++) {
				int diamonds = diamonds(generator.GetResult());
				assertTrue(diamonds >= 3 && diamonds <= 9);
			}
			odds.setDouble(null, 0);
			for (int i = 0; i < 200; i++)
				diamonds(generator.GetResult());
		} finally {
			odds.setDouble(null, before);
		}
	}

	/**
	 * Also asserts that every symbol is within 0 to 5, so the unforced loop still checks each
	 * card.
	 */
	private static int diamonds(int[][] card) {
		int diamonds = 0;
		for (int[] row : card)
			for (int symbol : row) {
				assertTrue(symbol >= 0 && symbol <= 5);
				if (symbol == 1)
					diamonds++;
			}
		return diamonds;
	}
}
