/*
 * Draws the jackpot panel: a background loaded once through the main bitmap manager, then the
 * progressive amount over it, both clipped to area, and finally shows the frame through
 * commitPaint.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class JackpotPainter
{
	Bitmap back;
	RectF area;
	DigitalTextArea progressive;
	
	public JackpotPainter(DigitalTextArea progressive, int back, RectF area)
	{
		this.progressive=progressive;
		this.back=GraphicsManager.getInstance().getBitmapManager().loadBitmap(back);
		this.area=area;
	}

	public void draw()
	{
		// save and restore keep the clip to area from limiting later drawing.
		GraphicsManager.getInstance().getCanvas().save();
		GraphicsManager.getInstance().getCanvas().clipRect(area);
		GraphicsManager.getInstance().getCanvas().drawBitmap(back, null, area, GraphicsManager.getInstance().getPaint());
		progressive.draw();
		GraphicsManager.getInstance().getCanvas().restore();
		GraphicsManager.getInstance().commitPaint();
	}
}
