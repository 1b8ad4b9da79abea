/*
 * Holds one leaderboard reply: the player's rank, the credits score, the amount needed for the
 * next rank, and the board as name and score pairs. getBoard returns the stored list itself, so
 * changes to it are visible through this object.
 */
package slot.game.leaderboard;

import android.util.Pair;

import java.util.ArrayList;

public class LeaderboardInfo
{
	public ArrayList<Pair<String, Integer>> getBoard()
	{
		return board;
	}

	public int getRank()
	{
		return rank;
	}

	public int getScore()
	{
		return score;
	}

	public int getToNextRank()
	{
		return toNextRank;
	}

	public LeaderboardInfo(int toNextRank, int score, int rank, ArrayList<Pair<String, Integer>> board)
	{
		this.toNextRank = toNextRank;
		this.score = score;
		this.rank = rank;
		this.board = board;
	}

	private int toNextRank;
	private int score;
	private int rank;
	private ArrayList<Pair<String, Integer>> board;
}
