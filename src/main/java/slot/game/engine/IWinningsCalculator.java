package slot.game.engine;

public interface IWinningsCalculator {

	
	/**
	 * Computes winnings from a spin result, the bet, the current credits and the number of lines
	 * played.
	 */
	Winnings getWinnings(Result result, int bet, int credits, int lines);
	
}
