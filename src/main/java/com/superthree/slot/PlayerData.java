package com.superthree.slot;

/**
 * The player's state while the game runs: credits, coins and lines of the bet, the progressive
 * and the holds/nudges. MainScene keeps PersistentStateManager in step with it.
 */
public class PlayerData {

	private float progressive;
	private int credits;
	private int coins = 1;
	private int lines = 1;
	private int HN;

	public PlayerData(float progressive, int credits, int HN) {
		this.progressive = progressive;
		this.credits = credits;
		this.HN = HN;
	}

	public float getProgressive() {
		return progressive;
	}

	public void setProgressive(float progressive) {
		this.progressive = progressive;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getLines() {
		return lines;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	public int getHN() {
		return HN;
	}

	public void setHN(int HN) {
		this.HN = HN;
	}
}
