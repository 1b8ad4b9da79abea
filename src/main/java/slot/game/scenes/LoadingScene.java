/*
 * Splash scene that stretches a single background bitmap over the whole screen each time it is
 * shown. It ignores touches and returns false from back presses.
 */
package slot.game.scenes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.superthree.slot.R;

import slot.game.graphics.GraphicsManager;

public class LoadingScene extends BaseScene {

    /**
     * Loaded once when the scene is constructed and reused on every draw.
     */
    Bitmap background = GraphicsManager.getInstance().getBitmapManager().loadBitmap(R.drawable.splash);

    @Override
    public void initialize() {

    }

    @Override
    public void show() {
        draw();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void draw() {
        // A null source rectangle draws the whole bitmap, scaled into the screen rectangle, before
        // commitPaint publishes the frame.
        GraphicsManager.getInstance().getCanvas().drawBitmap(background, null, GraphicsManager.getInstance().getScreenRect(),
                GraphicsManager.getInstance().getPaint());
        GraphicsManager.getInstance().commitPaint();
    }

    @Override
    public void handleTouch(MotionEvent event) {

    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
