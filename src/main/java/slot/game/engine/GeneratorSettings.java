/*
 * Mutable tuning values: symbol weights, a forced-result probability, the Random source and a
 * symbol count.
 */
package slot.game.engine;

import java.util.Random;

public class GeneratorSettings {
		
	/**
	 * Thirteen entries. The first eleven are labelled by symbol code, codes 0–5 weigh zero, and
	 * the last two unlabelled entries weigh 1.
	 */
	public int[] combinationWeights =  { 
			0 /*bells*/,
			0 /*bar1*/,
			0 /*bar2*/,
			0 /*bar3*/,
			0 /*seven*/,
			0 /*spin*/,
			30 /*diamond1*/,
			20 /*diamond2*/,
			10 /*diamond3*/,
			40 /*jackpot*/,
			70 /*cherry*/,
			1,
			1
	};
	
	private double ForcedResultOdds = 0.2;
	
	
	public double getForcedResultOdds() {
		return ForcedResultOdds;
	}

	public void setForcedResultOdds(double forcedResultOdds) {
		ForcedResultOdds = forcedResultOdds;
	}


	private Random random = new Random();
	private int symbolCount = 12;
	
	
	public Random getRandom() {
		return random;
	}

	public void setRandom(Random random) {
		this.random = random;
	}

	public int getSymbolCount() {
		return symbolCount;
	}

	public void setSymbolCount(int symbolCount) {
		this.symbolCount = symbolCount;
	}
	
}
