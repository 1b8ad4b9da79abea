/*
 * Single-method callback that receives a Winnings object.
 */
package slot.game.engine;

public interface OnSpinResult {

	void spinResult(Winnings winnings);		
}
