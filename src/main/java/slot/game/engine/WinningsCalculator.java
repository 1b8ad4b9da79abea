/*
 * Scores the centre row (index 2) of a Result. Diamond halves are first mapped to their group's
 * bar. The loop then skips undisplaced reels, which cancel a full-line win, treats triple as a
 * wild that counts as a diamond, and requires the other centres to match. Full lines pay prizes
 * times bet times 3 to the power of the diamond count, or a fixed jackpot for three triples.
 * Lesser combinations pay smaller amounts before the diamondJackpot and awesome flags are set.
 */
package slot.game.engine;

public class WinningsCalculator implements IWinningsCalculator
{
    @Override
    public Winnings getWinnings(Result argResult, int bet, int argCredits, int argLines)
    {
        Winnings winnings = new Winnings();
        
        // Diamond halves count as the bar of their group
        int[][] symbols = new int[3][5];
        for (int i = 0; i < symbols.length; ++i)
        	for (int j = 0; j < symbols[i].length; ++j)
        		if (argResult.reels[i][j] == SymbolIndex.diamond1Down
        				|| argResult.reels[i][j] == SymbolIndex.diamond1Up)
        			symbols[i][j] = SymbolIndex.bar1;
        		else if (argResult.reels[i][j] == SymbolIndex.diamond2Down
        				|| argResult.reels[i][j] == SymbolIndex.diamond2Up)
           			symbols[i][j] = SymbolIndex.bar2;
        		else if (argResult.reels[i][j] == SymbolIndex.diamond3Down
        				|| argResult.reels[i][j] == SymbolIndex.diamond3Up)
           			symbols[i][j] = SymbolIndex.bar3;
           		else 
           			symbols[i][j] = argResult.reels[i][j];
           			
        
        
        int barIndex = -1;
        int diamondCount = 0;
        int sevenCount = 0;
        int cherryCount = 0;
        int barCount = 0;
        boolean gotWin = true;
        for (int i = 0; i < 3; ++i)
        {
        	if (argResult.undisplacedReel[i])
        	{
        		gotWin = false;
        		continue;
        	}
        	
        	// A triple keeps the win alive and sets barIndex only if nothing came before it. The
        	// next other symbol replaces it, so triple, seven, seven matches on seven.
        	if (symbols[i][2] == SymbolIndex.triple)
        	{
        		diamondCount++;
        		if (barIndex == -1)
            		barIndex = SymbolIndex.triple;
        		continue;
        	}
        	
    		if (gotWin)
    		{
    			if (barIndex != -1 
    					&& symbols[i][2] != barIndex
    					&& barIndex != SymbolIndex.triple)
            		gotWin = false;
    			barIndex = symbols[i][2];  				
    		}

        	if (symbols[i][2] == SymbolIndex.cherry)
        		cherryCount++;
        	else if (IsSeven(symbols[i][2]))
        		sevenCount++;
        	else if (SymbolIndex.isBar(symbols[i][2]))
        		barCount++;
    	}
        


        // Example: bar2, triple, bar2 at bet 1 pays 40 * 1 * 3 = 120.
        if (gotWin)
        {
    		if (barIndex == SymbolIndex.triple)
    		{
    			winnings.jackpot = true;
    			winnings.credits = bet == 1 ? 1500 : bet == 2 ? 3000 : 15000;
    		}
    		else
    			winnings.credits = prizes[barIndex] * bet * myPow(3, diamondCount);
        }
        else
        {
        	// Without a full line, a cherry plus a triple (or two cherries) pays bet*5*3^d, and
        	// any other cherry pays bet*2. Three bar-like or triple centres pay bet*5*3^d.
        	if (cherryCount > 0)
        		if (cherryCount + diamondCount == 2)
        			winnings.credits = bet * 5 * myPow(3, diamondCount);
        		else 
        			winnings.credits = bet * 2;
        	else if (barCount + diamondCount == 3)
        		winnings.credits = bet * 5 * myPow(3, diamondCount);
        }
        
        // Two triples and a seven pay 900 at bet 1 from the seven line. Any non-jackpot payout of
        // 2000 or more also sets this flag, such as that same line at bet 3 (2700).
        if (diamondCount == 2 && sevenCount == 1
        		|| winnings.credits >= 2000 && !winnings.jackpot)
        	winnings.diamondJackpot = true;
        
        if (gotWin && !winnings.diamondJackpot && !winnings.jackpot && winnings.credits < 2000)
        {
        	if (diamondCount == 2)
        		winnings.awesome = true;
        	if (diamondCount == 1 && barIndex == SymbolIndex.bar3)
        		winnings.awesome = true;
        	if (diamondCount == 1 && barIndex == SymbolIndex.bar2)
        		winnings.awesome = true;
        	if (sevenCount == 3)
        		winnings.awesome = true;
        }
        
        return winnings;
    }
    
    private boolean IsSeven(int value)
    {
    	return value == SymbolIndex.seven;
    }
    
    private int myPow(int a, int b)
    {
    	int res = 1;
    	for (int i = 0; i < b; ++i)
    		res *= a;
    	return res;
    }
    static int[] prizes = new int[]{0, 0, 0, 0, 0, 0, 25, 40, 100, 10, 10, 800};
}
