/*
 * Callback through which a request reports a failure, so each owner decides how to show it.
 */
package slot.game.leaderboard;

public interface ExceptionHandler
{
	void HandleException(Exception exception);
}
