/*
 * Builds one spin Result of three five-row reels. getResults takes the forced path with
 * probability getForcedResultOdds, otherwise the random path, which fills every row with distinct
 * symbols and flags each reel undisplaced on a coin flip. The forced path picks a combination by
 * settings.combinationWeights, sets the centre row (index 2), may add a diamond half, then
 * CompleteReel fills the rows still marked -1. All draws go through settings.getRandom().
 */
package slot.game.engine;

public class ResultGenerator implements IResultGenerator
{
	public ResultGenerator(GeneratorSettings argSettings)
	{
		settings = argSettings;
	}
	
	@Override
	public Result getResults()
	{
		Result result = new Result();
		double chance = settings.getRandom().nextDouble();
		if (chance <= settings.getForcedResultOdds())
			result = GetForcedResult();
		else
			result = GetRandomResult();

		return result;
	}

	private Result GetRandomResult()
	{
		int [][] reels = new int[3][5];
		for (int i = 0; i < reels.length; ++i)
			reels[i] = GetRandomReel();

		Result result = new Result();
		result.reels = reels;
		result.undisplacedReel = new boolean[3];
		result.undisplacedReel[0] = settings.getRandom().nextBoolean();
		result.undisplacedReel[1] = settings.getRandom().nextBoolean();
		result.undisplacedReel[2] = settings.getRandom().nextBoolean();
		return result;
	}

	private int[] GetRandomReel()
	{
		// One weight per code 0 to 11; zeroing each pick keeps a reel's symbols distinct, and at
		// most seven weights are zeroed before any draw, so the sum passed to nextInt stays
		// positive.
		int [] symbolWeights = {1,1,1,1,1,1,1,1,1,1,1,1};
		int [] reel = new int[5];
		for (int i = 0; i < reel.length; ++i)
		{
			int symbol = PickIndexByWeight(symbolWeights, symbolWeights.length);
			symbolWeights[symbol] = 0;
			// A Down half in the centre row removes all three Up halves from rows 3 and 4.
			if (i == 2 && (symbol == SymbolIndex.diamond1Down
						|| symbol == SymbolIndex.diamond2Down 
						|| symbol == SymbolIndex.diamond3Down))
			{
				symbolWeights[SymbolIndex.diamond1Up] = 0;
				symbolWeights[SymbolIndex.diamond2Up] = 0;
				symbolWeights[SymbolIndex.diamond3Up] = 0;
			}
			reel[i] = symbol;
		}
		
		return reel;
	}
	
	private Result GetForcedResult()
	{
		int combinationIndex = PickIndexByWeight(settings.combinationWeights, settings.combinationWeights.length);

		Result result = new Result();
		// Rows 0 and 4 get the value 1 and are not changed later; -1 marks a row as free for
		// CompleteReel.
		result.reels = new int[][]{{1,-1,-1,-1,1},{1,-1,-1,-1,1},{1,-1,-1,-1,1}};


		if (combinationIndex == SymbolIndex.bar1)
		{
			// Each reel's centre shows the group-1 bar or one of its diamond halves, and
			// WinningsCalculator scores all of these as bar1.
			for (int i = 0; i < 3; ++i)
				result.reels[i][2] = SymbolIndex.bars1[settings.getRandom().nextInt(SymbolIndex.bars1.length)];
			
			result.undisplacedReel = new boolean[3];
			// On a coin flip, one random reel is flagged undisplaced and given a diamond half,
			// either Down in row 2 or Up in row 3 with row 2 freed.
			if (settings.getRandom().nextBoolean())
			{
				int index = settings.getRandom().nextInt(3);
				result.undisplacedReel[index] = true;
				if (settings.getRandom().nextBoolean())
					result.reels[index][2] = SymbolIndex.diamond1Down;
				else
				{
					result.reels[index][3] = SymbolIndex.diamond1Up;
					result.reels[index][2] = -1;
				}
			}
			
		}
		else if (combinationIndex == SymbolIndex.bar2)
		{
			for (int i = 0; i < 3; ++i)
				result.reels[i][2] = SymbolIndex.bars2[settings.getRandom().nextInt(SymbolIndex.bars2.length)];
			
			result.undisplacedReel = new boolean[3];
			if (settings.getRandom().nextBoolean())
			{
				int index = settings.getRandom().nextInt(3);
				result.undisplacedReel[index] = true;
				if (settings.getRandom().nextBoolean())
					result.reels[index][2] = SymbolIndex.diamond2Down;
				else
				{
					result.reels[index][3] = SymbolIndex.diamond2Up;
					result.reels[index][2] = -1;
				}
			}
		}
		else if (combinationIndex == SymbolIndex.bar3)
		{
			for (int i = 0; i < 3; ++i)
				result.reels[i][2] = SymbolIndex.bars3[settings.getRandom().nextInt(SymbolIndex.bars3.length)];
			
			result.undisplacedReel = new boolean[3];
			if (settings.getRandom().nextBoolean())
			{
				int index = settings.getRandom().nextInt(3);
				result.undisplacedReel[index] = true;
				if (settings.getRandom().nextBoolean())
					result.reels[index][2] = SymbolIndex.diamond3Down;
				else
				{
					result.reels[index][3] = SymbolIndex.diamond3Up;
					result.reels[index][2] = -1;
				}
			}
		}
		else if (combinationIndex < 12)
		{
			for (int i = 0; i < 3; ++i)
				result.reels[i][2] = combinationIndex;
			
			result.undisplacedReel = new boolean[3];
		}
		else
		{
			// Indices 12 and above put triple on two reels and leave the third reel's centre free
			// and flagged undisplaced.
			int index = settings.getRandom().nextInt(3);
			for (int i = 0; i < 3; ++i)
				result.reels[i][2] = SymbolIndex.triple;
			result.reels[index][2] = -1;
			result.undisplacedReel = new boolean[3];
			result.undisplacedReel[index] = true;
		}
			
			
		
		for (int i = 0; i < 3; ++i)
			CompleteReel(result.reels[i]);
		
		return result;
	}

	// Fills the free rows 1..3 with distinct non-diamond symbols not already on the reel
	private void CompleteReel(int[] reel) {
		int[] symbolWeights = new int[12];
		symbolWeights[SymbolIndex.bar2] = 1;
		symbolWeights[SymbolIndex.bar3] = 1;
		symbolWeights[SymbolIndex.seven] = 1;
		symbolWeights[SymbolIndex.bar1] = 1;
		symbolWeights[SymbolIndex.cherry] = 1;
		symbolWeights[SymbolIndex.triple] = 1;
		for (int i = 1; i < 4; ++i)
			if (reel[i] == -1)
				continue;
			else
				symbolWeights[reel[i]] = 0;
		
		for (int i = 1; i < 4; ++i)
		{
			if (reel[i] != -1)
				continue;
			int index = PickIndexByWeight(symbolWeights, symbolWeights.length);
			reel[i] = index;
			symbolWeights[index] = 0;
		}
	}
	
	
	/**
	 * Sums the first length weights, draws r in [0,sum) and subtracts weights until r falls inside
	 * one. With {0,2,1}, r=0 or r=1 gives index 1 and r=2 gives index 2, so a zero weight is never
	 * picked. A zero sum makes nextInt throw IllegalArgumentException.
	 */
	public int PickIndexByWeight(int[] weights, int length)
	{
		int sum = 0;
		for (int i = 0; i < length; ++i)
			sum += weights[i];

		int r = settings.getRandom().nextInt(sum);
		int index = 0;
		while (r >= weights[index])
		{
			r -= weights[index];
			index++;
		}

		return index;
	}
	
    public GeneratorSettings settings;
}
