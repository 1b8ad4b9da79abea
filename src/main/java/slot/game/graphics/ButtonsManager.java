/*
 * Builds the machine's on-screen buttons and routes drawing and touches to them. createButtons
 * must run after GraphicsManager has its scales and bitmap manager, because it scales design-space
 * rectangles and loads every bitmap through that manager; it then fills the buttons list that the
 * other methods walk. touchStart and touchEnd hand an event to the first enabled listed button
 * whose area contains the point, and enableButtons and disableButtons switch every listed button
 * at once.
 */
package slot.game.graphics;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.superthree.slot.R;

import java.util.ArrayList;

import slot.game.sound.SoundManager;

public class ButtonsManager
{
	private ArrayList<Button> buttons;
	private Button spin;
	private Button betMax;
	private Button coins;
	private Button lines;
	private Button leaderboard;
	private Button paytable;
	private ToggleButton sound;

	public ButtonsManager()
	{
		buttons=new ArrayList<Button>();
	}
	
	public void createButtons()
	{
		// Areas are given in design coordinates as x, y, width and height, then mapped to screen
		// coordinates by getRectScaled; for example spin covers x 387 to 455 and y 666 to 734
		// before scaling.
		RectF spinArea=GraphicsManager.getInstance().getRectWidthHeight(387, 666,68,68);
		spinArea=GraphicsManager.getInstance().getRectScaled(spinArea);
		// The third bitmap, used when disabled, is the normal image again, so a disabled button
		// looks unpressed.
		spin=new Button(spinArea,GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.spinbutton_normal),
								 GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.spinbutton_pressed),
								 GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.spinbutton_normal));
		RectF betMaxArea=GraphicsManager.getInstance().getRectWidthHeight(269, 666,68,68);
		betMaxArea=GraphicsManager.getInstance().getRectScaled(betMaxArea);
		betMax=new Button(betMaxArea,GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.betmaxbutton_normal),
				 					 GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.betmaxbutton_pressed),
									 GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.betmaxbutton_normal));
		RectF coinsArea=GraphicsManager.getInstance().getRectWidthHeight(150, 666,68,68);
		coinsArea=GraphicsManager.getInstance().getRectScaled(coinsArea);
		coins=new Button(coinsArea,GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.coinsbutton_normal),
								   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.coinsbutton_pressed),
								   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.coinsbutton_normal));
		RectF linesArea=GraphicsManager.getInstance().getRectWidthHeight(17, 365,85,58);
		linesArea=GraphicsManager.getInstance().getRectScaled(linesArea);
		RectF leaderboardArea=GraphicsManager.getInstance().getRectWidthHeight(31, 666,68,68);
		leaderboardArea=GraphicsManager.getInstance().getRectScaled(leaderboardArea);
		leaderboard=new Button(leaderboardArea,GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.leaderboardbutton_normal),
											   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.leaderboardbutton_pressed),
											   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.leaderboardbutton_normal));
		RectF paytableArea=GraphicsManager.getInstance().getRectWidthHeight(526, 365,81,58);
		paytableArea=GraphicsManager.getInstance().getRectScaled(paytableArea);
		RectF soundArea=GraphicsManager.getInstance().getRectWidthHeight(337, 626,34,34);
		soundArea=GraphicsManager.getInstance().getRectScaled(soundArea);
		sound=new ToggleButton(soundArea,GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.soundbutton_on),
		   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.soundbutton_off),
		   GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.soundbutton_off));
		// ToggleButton.touchEnd runs this action before flipping selected, so sound.selected holds
		// the state from before this tap. The first tap sees false, turns game music off and stops
		// the sound.
		sound.setAction(new ButtonAction() {
			
			@Override
			public void execute() 
			{
				SoundManager.getInstance().gameMusic=sound.selected;
				if (!SoundManager.getInstance().gameMusic)
				{
					SoundManager.getInstance().stop();
				}
			}
		});
		// List order is draw order and also decides which button receives a touch if areas ever
		// overlap.
		buttons.add(sound);
		buttons.add(spin);
		buttons.add(betMax);
		buttons.add(coins);
		buttons.add(leaderboard);
	}
	
	public void drawButtons()
	{
		for (Button b: buttons)
		{
			b.draw();
		}
	}
	
	/**
	 * Returns true when an enabled button took the touch, letting the caller know the event was
	 * consumed; only the first matching button is pressed.
	 */
	public boolean touchStart(MotionEvent event)
	{
		for (Button b: buttons)
		{
			if (b.getArea().contains(event.getX(),event.getY()) && b.isEnable())
			{
				b.press();
				b.touchStart();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The end point is hit-tested on its own, so a finger lifted outside the button it pressed
	 * runs no action and leaves that button's press flag set.
	 */
	public boolean touchEnd(MotionEvent event)
	{
		for (Button b: buttons)
		{
			if (b.getArea().contains(event.getX(),event.getY())  && b.isEnable())
			{
				b.unpress();
				b.touchEnd();
				return true;
			}
		}
		return false;
	}

	public Button getSpin()
	{
		return spin;
	}

	public void enableButtons()
	{
		for (Button b: buttons)
		{
			b.enable();
		}
	}
	
	/**
	 * Disabled buttons ignore touches in touchStart and touchEnd, and Button.draw shows their
	 * disable image.
	 */
	public void disableButtons()
	{
		for (Button b: buttons)
		{
			b.disable();
		}
	}

	public Button getLines()
	{
		return lines;
	}

	public Button getCoins()
	{
		return coins;
	}

	public Button getBetMax()
	{
		return betMax;
	}
	
	public Button getPayTable()
	{
		return paytable;
	}
	
	public Button getLeaderboardButton()
	{
		return leaderboard;
	}
}
