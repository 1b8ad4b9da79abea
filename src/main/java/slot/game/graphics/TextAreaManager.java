/*
 * Creates the digital readouts for credits, bet, won and lines at design positions converted to
 * screen coordinates, and draws credits, bet and won; the lines readout is built and returned by
 * getLines but not drawn here. createTextAreas must run after computeScales and before any getter
 * or drawTextAreas is used.
 */
package slot.game.graphics;

public class TextAreaManager
{
	DigitalTextArea credits,bet,won,lines;

	public TextAreaManager()
	{
	}
	
	public void createTextAreas()
	{
		credits=new DigitalTextArea("123",GraphicsManager.getInstance().transformX(303),GraphicsManager.getInstance().transformY(652),GraphicsManager.getInstance().transformY(34));
		bet=new DigitalTextArea("1",GraphicsManager.getInstance().transformX(432),GraphicsManager.getInstance().transformY(652),GraphicsManager.getInstance().transformY(34));
		won=new DigitalTextArea("0",GraphicsManager.getInstance().transformX(128),GraphicsManager.getInstance().transformY(652),GraphicsManager.getInstance().transformY(34));
		lines=new DigitalTextArea("1",GraphicsManager.getInstance().transformX(180),GraphicsManager.getInstance().transformY(352),GraphicsManager.getInstance().transformY(34));
	}
	
	
	public void updateMessagePosition()
	{

	}

	public void drawTextAreas()
	{
		credits.draw();
		bet.draw();
		won.draw();
	}

	public DigitalTextArea getLines()
	{
		return lines;
	}

	public DigitalTextArea getBet()
	{
		return bet;
	}

	public DigitalTextArea getCredits()
	{
		return credits;
	}

	public DigitalTextArea getWon()
	{
		return won;
	}
}
