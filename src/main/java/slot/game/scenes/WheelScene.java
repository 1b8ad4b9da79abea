/*
 * Runs a prize-wheel minigame: a rotating wheel bitmap, a fixed marker and a spin button drawn
 * over a darkened screen. Pressing the button uses up one of spinNumber spins. It also starts a
 * timer whose listener advances wheelAngle along a sine speed curve and redraws, and posts a
 * Handler callback that ends the spin after the same random duration. That callback stops the
 * timer and the wheel sound, then computeSection maps the final angle to one of 18 prize slices
 * and adds the prize to credits. Once no spins remain, the total goes to onMinigameResult two
 * seconds later, so setSpinNumber and setOnMinigameResult come before show.
 */
package slot.game.scenes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;

import com.superthree.slot.R;

import java.util.Random;

import slot.game.graphics.Button;
import slot.game.graphics.ButtonAction;
import slot.game.graphics.GraphicsManager;
import slot.game.sound.SoundManager;
import slot.game.utils.CustomTimer;

public class WheelScene extends BaseScene {

	Button spinWheel;
	boolean spinning;
	Bitmap wheel;
	Bitmap mark;
	private final CustomTimer timer;
	int startTime;
	int actualTime;
	int animationTime;
	private int credits;
	boolean first;

	
	/**
	 * One prize per 20-degree slice, 18 slices for the full 360 degrees; computeSection indexes
	 * this by angle divided by 20.
	 */
	int prizes[] = {10,4000,200,400,300,1000,600,500,100,800,600,300,700,2000,500,900,200,400};
	private OnMinigameResult onMinigameResult;
	int spinNumber;
	Random r = new Random();
	int lastTime;
	/**
	 * Peak rotation speed in degrees per millisecond, reached halfway through a spin.
	 */
	float speedMax = 0.6f;
	/**
	 * Accumulated rotation in degrees, passed to Canvas.rotate; it is never reset, so
	 * computeSection reduces it modulo 360.
	 */
	private float wheelAngle;
	int section;

	RectF wheelRect = GraphicsManager.getInstance().getRectWidthHeight(GraphicsManager.getInstance().transformX(220),GraphicsManager.getInstance().transformY(48),GraphicsManager.getInstance().transformX(360), GraphicsManager.getInstance().transformY(360));

	RectF markRect ;
	
	public WheelScene() {

		// make the wheel area square around its center
		float w = wheelRect.width();
		float h = wheelRect.height();
		float cx = wheelRect.centerX();
		float cy = wheelRect.centerY();
		// Example: a 360 by 300 rect centred at (400, 200) becomes 300 by 300 with left 250 and
		// top 50, so the wheel bitmap is not stretched.
		float min = Math.min(w, h);
		float left = cx - min/2f;
		float top = cy - min/2f;
		wheelRect = GraphicsManager.getInstance().getRectWidthHeight(left, top,  min,min);
		
		markRect = GraphicsManager.getInstance().getRectScaled(GraphicsManager.getInstance().getRectWidthHeight(305,1,189,48));
		RectF r = GraphicsManager.getInstance().getRectWidthHeight(355,415,90,60);
	
		r = GraphicsManager.getInstance().getRectScaled(r);
		wheel = GraphicsManager.getInstance().getMinigameBitmapManager().loadBitmap(R.drawable.wheel);
		mark = GraphicsManager.getInstance().getMinigameBitmapManager().loadBitmap(R.drawable.mark);
		Bitmap spinNormal = GraphicsManager.getInstance().getMinigameBitmapManager().loadBitmap(R.drawable.spinbutton_normal);
		spinWheel = new Button(r, spinNormal,
				GraphicsManager.getInstance().getMinigameBitmapManager().loadBitmap(R.drawable.spinbutton_pressed), spinNormal);
		spinWheel.setAction(new ButtonAction() {

			@Override
			public void execute() {
				spin();
			}
		});
		
		timer = new CustomTimer(1);

		timer.addEventListener(new Runnable() {

			@Override
			public void run() {
				// The stored times are truncated ints, but the subtraction is done in long and
				// cast back, so the low 32 bits still give the right small difference. Using
				// elapsed time ties the speed to real time, not to the tick rate.
				int delta = (int)(System.currentTimeMillis() - lastTime);
				lastTime = (int)System.currentTimeMillis();
				actualTime  = (int)(System.currentTimeMillis() - startTime);
				spinning = true;
				// Speed follows sin(pi * t / T): 0 at the start, 1 at t = T/2 and back to 0 at t =
				// T; the min clamp keeps it at 0 afterwards instead of going negative. Example: T
				// = 5000, t = 2500 and a 16 ms tick add 1 * 0.6 * 16 = 9.6 degrees.
				wheelAngle += 	(float)Math.sin(Math.PI*((float)(Math.min(actualTime, animationTime))/animationTime) ) *speedMax*delta ;

                draw();
			}
		});
	}

	public void spin(){
        if (spinNumber>0){
		spinNumber--;

		spinWheel.disable();
		draw();
		startTime = lastTime = (int)System.currentTimeMillis();
		actualTime = 0;

        // Spin length between 4000 and 5999 ms; the same value shapes the speed curve and delays
        // the stop callback below, so the wheel stops as its speed reaches zero.
        animationTime = r.nextInt(2000)+4000;
		timer.start();
        SoundManager.getInstance().playWheelSpin();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playWheelStopSpin();
                SoundManager.getInstance().stopWheelSpin();
                spinning=false;
                timer.stop();
                // The button returns only while spins remain, so after the last spin it stays
                // disabled and touches are ignored.
                if (spinNumber>0){
                    spinWheel.enable();
                }
                draw();
                computeSection();
            }
        }, animationTime);
        }
	}

    public void computeSection(){
        // The angle is shifted by 10 degrees (half a slice), reduced modulo 360, mirrored as 360
        // minus it and divided by the 20-degree slice width. Example: wheelAngle 1000 gives 990,
        // then 270, then 90, so section 4 and a prize of 300.
        float angleDegrees = wheelAngle-10;
        angleDegrees = angleDegrees%360;
        angleDegrees = (angleDegrees-360)*-1;
        section = (int)(angleDegrees/20);
        if (prizes[section]==-1){
            spin();
        }else{
            credits+=prizes[section];
            SoundManager.getInstance().playChest();
            // After the last spin the total is reported two seconds later, only if a listener was
            // set, and destroy follows the report.
            if (spinNumber==0){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (onMinigameResult!=null){
                            onMinigameResult.minigameResult(credits);
                            destroy();
                        }
                    }
                },2000);
            }
        }
    }

    @Override
	public void initialize() {
		spinWheel.enable();

	}

	@Override
	public void show() {
		initialize();
        first = true;
        credits = 0;
		draw();

	}

	@Override
	public void destroy() {


	}

	@Override
	public void pause() {
		SoundManager.getInstance().stop();


	}

	@Override
	public void draw() {
			if (spinning){
				GraphicsManager.getInstance().getCanvas().save();
				GraphicsManager.getInstance().getCanvas().clipRect(wheelRect);
			}
			if(first ){

				// Alpha 200 of 255 darkens what is already on screen; first is cleared so later
				// frames do not darken it again.
				GraphicsManager.getInstance().getCanvas().drawColor(Color.argb(200, 0, 0, 0 ));
				first = false;
			}
			GraphicsManager.getInstance().getCanvas().drawBitmap(mark, null,markRect, GraphicsManager.getInstance().getPaint());
			
			// The inner save and restore limit the rotation to the wheel bitmap, so the marker,
			// button and text stay upright.
			GraphicsManager.getInstance().getCanvas().save();
			GraphicsManager.getInstance().getCanvas().rotate(wheelAngle, wheelRect.centerX(), wheelRect.centerY());
			GraphicsManager.getInstance().getCanvas().drawBitmap(wheel, null,wheelRect, GraphicsManager.getInstance().getPaint());

			GraphicsManager.getInstance().getCanvas().restore();


			spinWheel.draw();

			if (!spinning){
				drawLeftSpins();
			}
			if (spinning){
				GraphicsManager.getInstance().getCanvas().restore();
			}

		GraphicsManager.getInstance().commitPaint();
	}

    private void drawLeftSpins() {

        // The text is drawn twice at the same baseline: black at size 65, then orange at 64 on
        // top, each centred by its own measured width. Example: screen width 1280 and text width
        // 400 give x = 440. The baseline is the wheel's vertical centre plus half of
        // transformY(35).
        GraphicsManager.getInstance().getPaint().setColor(Color.BLACK);
        GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);

        GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(65));
        GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
        String s ;
        if (spinNumber==1){
         s = "1 Spin left";
        }else{
         s = spinNumber +" Spins left";
        }

        float length = GraphicsManager.getInstance().getPaint().measureText(s);
        float x = (GraphicsManager.getInstance().getScreenWidth() - length) / 2;
        GraphicsManager.getInstance().getCanvas().drawText(s, x, wheelRect.top + wheelRect.height()/2f + GraphicsManager.getInstance().transformY(35)/2f, GraphicsManager.getInstance().getPaint());
        GraphicsManager.getInstance().getPaint().setColor(Color.rgb(255,120,0));
        GraphicsManager.getInstance().getPaint().setTypeface(Typeface.DEFAULT_BOLD);

        GraphicsManager.getInstance().getPaint().setTextSize(GraphicsManager.getInstance().transformY(64));
        GraphicsManager.getInstance().getPaint().setTextAlign(Paint.Align.LEFT);
        length = GraphicsManager.getInstance().getPaint().measureText(s);
        x = (GraphicsManager.getInstance().getScreenWidth() - length) / 2;
        GraphicsManager.getInstance().getCanvas().drawText(s, x, wheelRect.top + wheelRect.height()/2f + GraphicsManager.getInstance().transformY(35)/2f, GraphicsManager.getInstance().getPaint());
    }

    @Override
	public void handleTouch(MotionEvent event) {
		// Touches are ignored while the button is disabled, as it is during a spin and after the
		// last one.
		if (spinWheel.isEnable()){
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (spinWheel.getArea().contains(event.getX(), event.getY())) {
						spinWheel.press();
						spinWheel.touchStart();
						draw();
					}
					break;
				case MotionEvent.ACTION_UP:
					if (spinWheel.getArea().contains(event.getX(), event.getY())) {
						spinWheel.unpress();
						spinWheel.touchEnd();
						draw();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					return;
			}
		}

	}

	@Override
	public boolean handleBack() {
       // Back is always consumed. When not spinning with spins left it reports 0, not the credits
       // collected so far; after the last spin the credits are reported by computeSection.
       if (!spinning && spinNumber>0){
           if (onMinigameResult!=null){
               onMinigameResult.minigameResult(0);
           }
       }
		return true;
	}


	public void setOnMinigameResult(OnMinigameResult onMinigameResult) {
		this.onMinigameResult = onMinigameResult;

	}

	public void stop() {
		timer.stop();
		
	}

	public void setSpinNumber(int spinNumber) {
		this.spinNumber = spinNumber;
		
	}

}
