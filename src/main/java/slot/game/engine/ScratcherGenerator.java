/*
 * Builds a 3x3 grid of symbol codes 0 to 5 from its own Random. With probability 0.8 the grid is
 * forced: a diamond count is drawn from weights, that many distinct cells get the diamond code,
 * and the rest get non-diamond codes. Otherwise every cell is drawn uniformly.
 */
package slot.game.engine;

import java.util.Random;

public class ScratcherGenerator
{
	public ScratcherGenerator()
	{
		random = new Random();
	}
	
	public int[][] GetResult()
	{
		int[][] result = null;
		double chance = random.nextDouble();
		if (chance < forceResultOdds)
			result =GetForcedResult();
		else
			result = GetRandomResult();
		
		return result;
	}

	private int[][] GetRandomResult()
	{
		int[][] result = new int[3][3];
		for (int i = 0; i < 3; ++i)
			for (int j = 0; j < 3; ++j)
				result[i][j] = random.nextInt(symbolCount); 
		return result;
	}
	
	private int[][] GetForcedResult()
	{
		// weights is indexed by count, so the grid gets 3 to 9 diamonds; 3 has weight 90 out of a
		// total of 400.
		int freeSpinsCount = PickIndexByWeight(weights, 10);
		
		int[] cellWeights = new int[]{1,1,1,1,1,1,1,1,1};
		
		int[][] result = new int[3][3];
		for (int i = 0; i < 3; ++i)
			for (int j = 0; j < 3; ++j)
				result[i][j] = -1;
		
		for (int i = 0; i < freeSpinsCount; ++i)
		{
			int index = PickIndexByWeight(cellWeights, 9);
			cellWeights[index] = 0; 
			// Index 7 maps to row 2, column 1.
			result[index / 3][index % 3] = diamond;
		}
		
		int[] symbolWeights = new int[symbolCount];
		for (int i = 0; i < symbolCount; ++i)
			symbolWeights[i] = 1;
		// Excluding the diamond keeps the number of diamonds exactly freeSpinsCount.
		symbolWeights[diamond] = 0; 
		
		for (int i = 0; i < 3; ++i)
			for (int j = 0; j < 3; ++j)
				if (result[i][j] == -1)
					result[i][j] = PickIndexByWeight(symbolWeights, symbolCount);
		
		return result;
	}
	
	public int PickIndexByWeight(int[] weights, int length)
	{
		int sum = 0;
		for (int i = 0; i < length; ++i)
			sum += weights[i];

		int r = random.nextInt(sum);
		int index = 0;
		while (r >= weights[index])
		{
			r -= weights[index];
			index++;
		}

		return index;
	}
	
	private Random random;
	
	static double forceResultOdds = 0.8;
	static int diamond = 1;
	static int symbolCount = 6;
	static int[] weights = {0, 0, 0,  90,  80,  70,  60,  50,  40,  10};
}
