/*
 * Draws two bitmaps into two rectangles given in design coordinates and scaled once in the
 * constructor, so GraphicsManager's scales must be computed before a LineNumber is built.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class LineNumber
{
	RectF r1,r2;
	Bitmap b1,b2;

	public LineNumber(Bitmap b1, Bitmap b2, RectF r1, RectF r2)
	{
		this.b1=b1;
		this.b2=b2;
		this.r1=GraphicsManager.getInstance().getRectScaled(r1);
		this.r2=GraphicsManager.getInstance().getRectScaled(r2);
	}

	public void draw()
	{
		GraphicsManager.getInstance().getCanvas().drawBitmap(b1,null,r1,GraphicsManager.getInstance().getPaint());
		GraphicsManager.getInstance().getCanvas().drawBitmap(b2,null,r2,GraphicsManager.getInstance().getPaint());
	}
}
