package slot.game.engine;

/**
 * Holder produced by IResultGenerator and passed to IWinningsCalculator.
 */
public class Result {

	public int[][] reels; //reel,line values
	public boolean[] undisplacedReel; //defines reel which can't be moved and dont apply to the displacement algorithm
}
