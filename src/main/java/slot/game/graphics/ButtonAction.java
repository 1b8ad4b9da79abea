/*
 * Callback run from the touchEnd of Button and ToggleButton.
 */
package slot.game.graphics;

public interface ButtonAction
{
	public void execute();
}
