/*
 * Contract for parsing server JSON into a player id or leaderboard data.
 */
package slot.game.leaderboard;

import org.json.JSONException;

public interface SlotMachineJsonAdapter
{
	int GetId(String jsonString) throws JSONException;

	LeaderboardInfo GetBoardInfo(String jsonString) throws JSONException;
}
