package com.superthree.slot;

/**
 * What MainScene's leaderboard button talks to.
 */
public interface ILeaderboardDisplay {

	void show(int credits);

	void hide();
}
