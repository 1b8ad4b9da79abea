/*
 * Contract for sending the player's score and then running a continuation.
 */
package slot.game.leaderboard;

public interface ScoreSubmiter
{
	void SubmitScore(Runnable after);
}
