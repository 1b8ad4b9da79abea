/*
 * Plain record of one spin's outcome, filled by WinningsCalculator; the constructor allocates five
 * line flags, all false, and an empty combination-code list.
 */
package slot.game.engine;

import java.util.ArrayList;

public class Winnings
{
	public Winnings()
	{
		winningLines = new boolean[5];
		combinationCode = new ArrayList<Integer>();
	}
	public boolean miniG;
	public boolean freeS;
	public boolean superW;
	public boolean diamondJackpot;
	public boolean jackpot;
	public boolean cherry;
	public boolean awesome;
	public boolean[] winningLines;
	public int credits;
	public ArrayList<Integer> combinationCode;
	
}
