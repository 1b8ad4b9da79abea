/*
 * Single-method callback that receives an integer ID.
 */
package slot.game.engine;

public interface ReelNotifier {
	public void reelNotify(int ID);
}
