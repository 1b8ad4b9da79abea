/*
 * Contract for registering the player and then running a continuation once the registration reply
 * has been handled.
 */
package slot.game.leaderboard;

public interface IdRequester
{
	void RequestId(Runnable after);
}
