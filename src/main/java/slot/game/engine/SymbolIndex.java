/*
 * Integer codes 0 to 11 for reel symbols, shared by the generators and WinningsCalculator, with
 * bar groups that lump each bar with its two diamond halves.
 */
package slot.game.engine;

public class SymbolIndex
{
	public static final int diamond1Up = 0;
	public static final int diamond1Down = 1;
	public static final int diamond2Up = 2;
	public static final int diamond2Down = 3;
	public static final int diamond3Down = 4;
	public static final int diamond3Up = 5;
	public static final int bar2 = 6;
	public static final int bar3 = 7;
	public static final int seven = 8;
	public static final int bar1 = 9;
	public static final int cherry = 10;
	public static final int triple = 11;
	
	/**
	 * True for codes 0 to 7 and 9; false for seven, cherry and triple.
	 */
	static public boolean isBar(int index)
	{
		return index == diamond1Up 
				|| index == diamond1Down 
				|| index == diamond2Up
				|| index == diamond2Down
				|| index == diamond3Up
				|| index == diamond3Down
				|| index == bar1
				|| index == bar2
				|| index == bar3;
	}
	
	/**
	 * Any two bar-like codes match, so isEqual(diamond1Up, bar3) is true.
	 */
	static public boolean isEqual(int left, int right)
	{
		if (left == right)
			return true;
		else
			return isBar(left) && isBar(right);
	}
	
	public static int[] bars1 = new int[]{diamond1Up, diamond1Down, bar1};
	public static int[] bars2 = new int[]{diamond2Up, diamond2Down, bar2};	
	public static int[] bars3 = new int[]{diamond3Up, diamond3Down, bar3};
}
