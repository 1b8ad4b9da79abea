/*
 * Symbol codes 0–10 and their payout tables. CombinationPayouts is indexed by code: row 4 (seven)
 * holds 75, 150 and 300, and the spin row pays zero.
 */
package slot.game.engine;

public class CombinationCodes {

	
	public static final int bells = 0, bar1 = 1, bar2 = 2, bar3 = 3, seven = 4, spin = 5, 
							 diamond1 = 6, diamond2 = 7, diamond3 = 8, jackpot = 9, cherry = 10;
	/**
	 * Holds each code from 0 to 10 once, in a different order.
	 */
	public static final int[] mainSymbol = 
	{ bar3, bells, bar1, bar2, seven, spin, diamond3, jackpot, cherry, diamond1, diamond2};
	
	public static final int[][] CombinationPayouts = {
		{ 10, 20, 40 },
		{ 15, 30, 60 },
		{ 25, 50, 100 },
		{ 50, 100, 200 },
		{ 75, 150, 300 },
		{0, 0, 0},
		{ 150, 300, 600 },
		{ 250, 500, 1000 },
		{ 500, 1000, 1500 },
		{ 1000, 2000, 5000 },
		{ 5, 10, 20 }, };
	
	public static final int[] creditsAnyBar = { 10, 20, 40 };
	public static final int[] creditsCherry2 = { 2, 4, 8 };
	
}
