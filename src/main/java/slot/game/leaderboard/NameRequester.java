/*
 * Contract for obtaining a player name and then running an optional continuation.
 */
package slot.game.leaderboard;

public interface NameRequester
{
	void RequestName(Runnable after);
}
