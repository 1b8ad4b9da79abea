/*
 * Contract for acting on the text of a server response.
 */
package slot.game.leaderboard;

public interface ResponseHandler
{
	void HandleResponse(String responseContent);
}
