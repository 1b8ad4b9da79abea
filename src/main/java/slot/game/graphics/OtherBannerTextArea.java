/*
 * Banner text drawn either at a fixed point or, when built with an area, scrolling sideways inside
 * that area over a background bitmap. increaseDelta advances the scroll offset that draw reads,
 * and both modes set the shared paint through loadBannerFont first.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.Paint.Align;
import android.graphics.RectF;

public class OtherBannerTextArea
{
	String text;
	float x,y;
	private float size;
	private Align align;
	public float deltaX;
	private RectF area;
	Bitmap background;
	
	public OtherBannerTextArea(String text,float x,float y,float size,Align align)
	{
		this.text=text;
		this.x=x;
		this.y=y;
		this.size=size;
		this.align=align;
	}

	public OtherBannerTextArea(String text,RectF area,float size,Align align)
	{
		this.text=text;
		this.area=area;
		this.size=size;
		this.align=align;
	}
	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text=text;
	}

	public float getX()
	{
		return x;
	}

	/**
	 * Wraps the offset to zero once it reaches the area width; only usable after the area
	 * constructor, since area is null otherwise.
	 */
	public void increaseDelta(float f)
	{
		deltaX+=f;
		if (deltaX>=area.width())
		{
			deltaX=0;
		}
	}
	
	public void setX(float x)
	{
		this.x=x;
	}

	public float getY()
	{
		return y;
	}

	public void setY(float y)
	{
		this.y=y;
	}
	public void draw()
	{
		if (area==null)
		{
			GraphicsManager.getInstance().loadBannerFont(size,align);
			GraphicsManager.getInstance().getCanvas().drawText(getText(),x,y,GraphicsManager.getInstance().getPaint());
		}else
		{
			GraphicsManager.getInstance().loadBannerFont(size,align);
			float w=GraphicsManager.getInstance().getPaint().measureText(getText());
		
			// The text starts centred in the area and moves left by deltaX.
			float finalX=area.left+(area.width()-w)/2 - deltaX;
			
			GraphicsManager.getInstance().getCanvas().save();
			GraphicsManager.getInstance().getCanvas().clipRect(area);
			GraphicsManager.getInstance().getCanvas().drawBitmap(background,null,area,GraphicsManager.getInstance().getPaint());
			
			// Once the text has slid past the left edge, a second copy is drawn one area width
			// further right so the scroll wraps around; with area.left 10, width 100 and finalX
			// -20, the copy starts at 80.
			if (finalX<area.left)
			{				
				float fx=area.right+finalX-area.left;
				GraphicsManager.getInstance().getCanvas().drawText(getText(),fx,area.bottom,GraphicsManager.getInstance().getPaint());
			}
			
			GraphicsManager.getInstance().getCanvas().drawText(getText(),finalX,area.bottom,GraphicsManager.getInstance().getPaint());
			
			GraphicsManager.getInstance().getCanvas().restore();
		}
	}

	public RectF getArea()
	{
		return area;
	}
}
