/*
 * Callback that ReelsPresenter invokes after drawing, before committing the frame.
 */
package slot.game.engine;

public interface OnReelPaint {
	
	void reelPaint();
}
