/*
 * Abstract scene contract: setup, display, teardown, pause, drawing, touch handling and
 * back-button handling, each left to subclasses.
 */
package slot.game.scenes;

import android.view.MotionEvent;

public abstract class BaseScene {

    public abstract void initialize();

    public abstract void show();

    public abstract void destroy();

    public abstract void pause();

    public abstract void draw();

    public abstract void handleTouch(MotionEvent event);

    public abstract boolean handleBack();

}
