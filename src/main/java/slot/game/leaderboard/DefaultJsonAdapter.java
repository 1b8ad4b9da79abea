/*
 * Parses the server's JSON replies into a player id or a LeaderboardInfo. It throws JSONException
 * when a required key is missing or holds the wrong type.
 */
package slot.game.leaderboard;

import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsonAdapter implements SlotMachineJsonAdapter
{

	@Override
	public int GetId(String jsonString) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(jsonString);
		int id = jsonObject.getInt("id");
		return id;
	}

	@Override
	public LeaderboardInfo GetBoardInfo(String jsonString) throws JSONException
	{
		JSONObject jsonObject = new JSONObject(jsonString);
		int score = jsonObject.getInt("score");
		int toNextRank = jsonObject.getInt("toNextRank");
		// The rank is read from the key "position".
		int rank = jsonObject.getInt("position");
		JSONArray jsonGroups = jsonObject.getJSONArray("board");
		int groupSize = jsonGroups.length();
		// Each board object becomes a (NAME, SCORE) pair in server order, and an empty board array
		// gives an empty list.
		ArrayList<Pair<String, Integer>> groups = new ArrayList<Pair<String, Integer>>(groupSize);
		for (int i = 0; i < groupSize; i++)
		{
			JSONObject user = jsonGroups.getJSONObject(i);
			groups.add(new Pair<String, Integer>(user.getString("NAME"), user.getInt("SCORE")));
		}

		// The arguments follow the constructor order: toNextRank, score, rank, board.
		return new LeaderboardInfo(toNextRank, score, rank, groups);
	}
}
