/*
 * Single-method callback passing an int type to its implementer.
 */
package slot.game.scenes;

public interface OnMinigameCall {
    void minigameCall(int type);
}
