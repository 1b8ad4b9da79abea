/*
 * Callback that SoundResourceLoader uses to hand over the configured SoundManager.
 */
package slot.game.sound;

public interface OnSoundManagerCreated {
	public void onSoundManager(SoundManager manager);
}
