/*
 * Callback through which BonusScene reports its prize as one int.
 */
package slot.game.scenes;

public interface OnMinigameResult {
    void minigameResult(int amount);
}
