/*
 * Contract for sending a request URL and passing the response text to a callback.
 */
package slot.game.leaderboard;

public interface RequestMaker
{
	void MakeRequest(String request, RequestCallback callback);
}
