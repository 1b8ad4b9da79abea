/*
 * Keys for SoundManager's sample map, one per sound effect.
 */
package slot.game.sound;

public enum Sounds {
	spin,
	spinStop,
	background,
	insertCoin,
	insert2Coin,
	win,
	chest,
	wheelSpin,
	wheelStop,
	progressive, hit, nudges, stopWin, scratch, jp, np
}
