/*
 * A rectangular on-screen button: press, unpress, disable and enable only set flags that draw
 * reads to pick one of three bitmaps, and touchEnd runs the optional ButtonAction.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class Button
{
	private RectF area;
	private ButtonAction action;
	private Bitmap normal,pressed,disable;
	private boolean press,disabled;

	public Button(RectF area,Bitmap normal,Bitmap pressed,Bitmap disable)
	{
		super();
		this.area=area;
		this.normal=normal;
		this.pressed=pressed;
		this.disable=disable;
	}
	
	public void setAction(ButtonAction b)
	{
		action=b;
	}
	
	public void touchStart()
	{		
	}
	
	public void touchEnd()
	{
		if (action!=null)
		{
			action.execute();
		}
	}
	
	public void touchLeave()
	{
		
	}
	
	public void draw()
	{
		// Disabled takes priority over pressed, and pressed over normal; the chosen bitmap is
		// stretched to fill area.
		GraphicsManager.getInstance().getCanvas().drawBitmap(disabled? disable : press? pressed : normal,null,area,GraphicsManager.getInstance().getPaint());
	}

	public RectF getArea()
	{
		return area;
	}

	public void unpress()
	{
		press=false;			
	}

	public void press()
	{
		press=true;			
	}

	public void disable()
	{
		disabled=true;
	}

	public void enable()
	{
		disabled=false;
	}
	public boolean isEnable()
	{
		return !disabled;
	}	
}
