/*
 * Receives the text of a completed request's response.
 */
package slot.game.leaderboard;

public interface RequestCallback
{
	public void Execute(String response);
}
