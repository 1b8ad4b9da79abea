/*
 * A button with a selected state: each touchEnd runs the action and then flips selected, and draw
 * shows the normal bitmap while unselected and the pressed bitmap while selected.
 */
package slot.game.graphics;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class ToggleButton extends Button
{
	/**
	 * These fields shadow Button's, and all of Button's public methods are overridden to use them,
	 * so the copies set through super are not read here.
	 */
	private RectF area;
	private ButtonAction action;
	private Bitmap normal,pressed,disable;
	private boolean press,disabled;
	boolean selected;

	public ToggleButton(RectF area,Bitmap normal,Bitmap pressed,Bitmap disable)
	{
		super(area,normal,pressed,disable);
		this.area=area;
		this.normal=normal;
		this.pressed=pressed;
		this.disable=disable;
		selected=false;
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
		// selected flips only when an action is set.
		if (action!=null)
		{
			action.execute();
			selected=!selected;
		}
	}
	
	public void touchLeave()
	{
		
	}
	
	public void draw()
	{
		GraphicsManager.getInstance().getCanvas().drawBitmap(!selected?normal:pressed,null,area,GraphicsManager.getInstance().getPaint());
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
