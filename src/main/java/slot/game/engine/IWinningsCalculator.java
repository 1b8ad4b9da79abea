package slot.game.engine;

public interface IWinningsCalculator {

	
	/**
	 * Computes winnings from a spin result, the number of lines played, the bet and the current
	 * credits.
	 */
	Winnings getWinnings(Result result, int lines, int bet, int credits);
	
}
