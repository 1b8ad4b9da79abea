/*
 * Scene whose lifecycle, drawing and touch methods all do nothing; handleBack always returns
 * false.
 */
package slot.game.scenes;

import android.view.MotionEvent;

public class Loading extends BaseScene {
    @Override
    public void initialize() {

    }

    @Override
    public void show() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void draw() {

    }

    @Override
    public void handleTouch(MotionEvent event) {

    }

    @Override
    public boolean handleBack() {
        return false;
    }
}
