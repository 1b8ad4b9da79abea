/*
 * Contract for showing a parsed leaderboard to the user.
 */
package slot.game.leaderboard;

public interface LeaderboardPresenter
{
	void ShowLeaderboard(LeaderboardInfo boardInfo);
}
