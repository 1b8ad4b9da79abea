package slot.game.graphics;

/**
 * A number drawn in the digital font at x,y (right aligned, see loadDigitalNumber).
 */
public class DigitalTextArea
{
	private String text;
	private float x,y;
	private float size;

	public DigitalTextArea(String text,float x,float y,float size)
	{
		this.text=text;
		this.x=x;
		this.y=y;
		this.size=size;
	}

	public void setText(String text)
	{
		this.text=text;
	}

	public void draw()
	{
		GraphicsManager.getInstance().loadDigitalNumber(size);
		GraphicsManager.getInstance().getCanvas().drawText(text,x,y,GraphicsManager.getInstance().getPaint());
	}
}
