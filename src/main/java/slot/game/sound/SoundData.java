/*
 * Holds a SoundPool sample id and the id of its latest playback stream.
 */
package slot.game.sound;

public class SoundData {
	public int soundId;
	public int soundStream;
	public SoundData(int soundId) {
		this.soundId = soundId;
	}
	

}
