/*
 * Plays and stops the game's sound effects through a shared SoundPool, as a lazily created
 * singleton. setAudioManager, setSoundMap and setSoundPool must be called before any play or stop
 * method, since those use the fields directly; SoundResourceLoader does this once its samples have
 * loaded. Each play method scales volume to the music stream's current level over its maximum,
 * plays the sample found by its Sounds key and stores the returned stream id in that SoundData, so
 * the matching stop method can stop it. Every play and stop method does nothing while
 * MainActivity.paused is set, and most effects are also skipped when gameMusic is off.
 */
package slot.game.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import com.superthree.slot.MainActivity;

import java.util.HashMap;

public class SoundManager {
    /**
     * When false, most play methods skip their effect; the background, wheel, chest and scratch
     * play methods ignore it.
     */
    public boolean gameMusic  = true;

	/**
	 * Creates the instance on the first call, with no locking, and returns the same one
	 * afterwards.
	 */
	public static SoundManager getInstance()
	{
        if (instance == null)
			{
            instance = new SoundManager();
			}
        return instance;

	}

	public void setAudioManager(AudioManager audioManager)
	{
        _audioManager = audioManager;

	}

	public void setSoundMap(HashMap<Sounds, SoundData> soundMap)
	{
        _soundMap = soundMap;

	}

	public void setSoundPool(SoundPool soundPool)
	{
        _soundPool = soundPool;

	}

	public	void playBackground()
	{

        if (!MainActivity.paused)
			{

            // Example: stream volume 9 of a maximum of 15 gives 0.6 for both channels.
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            // Loop -1 repeats the sample until stopBackground stops the stored stream.
            _soundMap.get(Sounds.background).soundStream = _soundPool.play(_soundMap.get(Sounds.background).soundId, volume, volume, 1, -1, 1f);
			}
	}

	public void stopBackground()
	{

		if (!MainActivity.paused)
		{

        // Stops the stream id saved by the last playBackground.
        _soundPool.stop(_soundMap.get(Sounds.background).soundStream);
		}
	}

	public void playSpin()
	{
        if (!MainActivity.paused&&gameMusic)
			{

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            _soundMap.get(Sounds.spin).soundStream = _soundPool.play(_soundMap.get(Sounds.spin).soundId, volume, volume, 1, -1, 1f);

			}
	}

	public void stopSpin()
	{
		// Unlike the other stop methods, this one also returns quietly when no pool has been set
		// yet.
		if (!MainActivity.paused && _soundPool!=null )
			{

            _soundPool.stop(_soundMap.get(Sounds.spin).soundStream);


			}
		
	}

	public void playWin()
	{
        if (!MainActivity.paused&&gameMusic)
			{

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            _soundMap.get(Sounds.win).soundStream = _soundPool.play(_soundMap.get(Sounds.win).soundId, volume, volume, 1, -1, 1f);

			}
	}

	public void stopWin()
	{
		if (!MainActivity.paused)
			{

            _soundPool.stop(_soundMap.get(Sounds.win).soundStream);


			}
		
	}

	public void playProgressive()
	{
        if (!MainActivity.paused&&gameMusic)
			{

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            _soundMap.get(Sounds.progressive).soundStream = _soundPool.play(_soundMap.get(Sounds.progressive).soundId, volume, volume, 1, -1, 1f);

			}
	}

	public void stopProgressive()
	{
		if (!MainActivity.paused)
			{

            _soundPool.stop(_soundMap.get(Sounds.progressive).soundStream);


			}
	}

	public void playStopSpin()
	{

        if (!MainActivity.paused&&gameMusic)
        {
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            // Doubled volume, e.g. 0.4 becomes 0.8; loop 0 plays the sample once.
            _soundMap.get(Sounds.spinStop).soundStream = _soundPool.play(_soundMap.get(Sounds.spinStop).soundId, volume*2, volume*2, 1, 0, 1f);
        }
	}

	public void playHit()
	{

        if (!MainActivity.paused&&gameMusic)
        {
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            _soundMap.get(Sounds.hit).soundStream = _soundPool.play(_soundMap.get(Sounds.hit).soundId, volume, volume, 1, 0, 1f);
        }
	}
	
	public void stopStopSpin()
	{
		if (!MainActivity.paused)
			{

	        _soundPool.stop(_soundMap.get(Sounds.spinStop).soundStream);


        }
	}

	public void playWheelStopSpin()
	{

        if (!MainActivity.paused)
			{
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            // Plays once at doubled volume and, unlike most effects, ignores gameMusic.
            _soundMap.get(Sounds.wheelStop).soundStream = _soundPool.play(_soundMap.get(Sounds.wheelStop).soundId, volume*2, volume*2, 1, 0, 1f);


			}
	}

	public void stopWheelStopSpin()
	{
		if (!MainActivity.paused)
		{

        _soundPool.stop(_soundMap.get(Sounds.wheelStop).soundStream);
		}
	}

	public void playInsertCoin()
	{

        if (!MainActivity.paused&&gameMusic)
			{
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            // Stops the previous coin sound first, so rapid calls restart it instead of
            // overlapping.
            _soundPool.stop(_soundMap.get(Sounds.insertCoin).soundStream);
            _soundMap.get(Sounds.insertCoin).soundStream = _soundPool.play(_soundMap.get(Sounds.insertCoin).soundId, volume, volume, 1, 0, 1f);


				}
	}

	public void release(){
		_soundPool.release();
	}
	
	public void playInsert2Coins()
	{
        if (!MainActivity.paused&&gameMusic)
			{

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            _soundPool.stop(_soundMap.get(Sounds.insert2Coin).soundStream);
            _soundMap.get(Sounds.insert2Coin).soundStream = _soundPool.play(_soundMap.get(Sounds.insert2Coin).soundId, volume, volume, 1, 0, 1f);


				}
	}

	public void stopInsert2Coins()
	{
		if (!MainActivity.paused)
		{

        _soundPool.stop(_soundMap.get(Sounds.insert2Coin).soundStream);
		}
	}

	/**
	 * Covers spin, win, progressive, stop-spin and two-coin streams; background, wheel, chest and
	 * scratch sounds are not stopped here. Exceptions, such as from unset fields, are printed, not
	 * thrown.
	 */
	public void stop(){
        try{
		stopSpin();
		stopWin();
		stopProgressive();
		stopStopSpin();
		stopInsert2Coins();
        }catch(Exception e){
            e.printStackTrace();
        }
		
	}

	public void playChest()
	{
        if (!MainActivity.paused)
        {

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            // Restarts rather than overlaps, like the coin sounds.
            _soundPool.stop(_soundMap.get(Sounds.chest).soundStream);
            _soundMap.get(Sounds.chest).soundStream = _soundPool.play(_soundMap.get(Sounds.chest).soundId, volume, volume, 1, 0, 1f);
        }
	}

	public void playWheelSpin() {
        if (!MainActivity.paused)
        {
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            // Loops until stopWheelSpin stops the stored stream; WheelScene does so when its spin
            // ends.
            _soundMap.get(Sounds.wheelSpin).soundStream = _soundPool.play(_soundMap.get(Sounds.wheelSpin).soundId, volume, volume, 1, -1, 1f);
        }
	}

	public void stopWheelSpin(){

        if (!MainActivity.paused)
        {

            _soundPool.stop(_soundMap.get(Sounds.wheelSpin).soundStream);
        }

	}

	public void playNudge() {
        if (!MainActivity.paused&&gameMusic)
        {

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            _soundMap.get(Sounds.nudges).soundStream = _soundPool.play(_soundMap.get(Sounds.nudges).soundId, volume, volume, 1, 0, 1f);
        }
	}

	/**
	 * Returns true only when the value changes. Example: true to false stops the same streams as
	 * stop and returns true; false to false returns false.
	 */
	public boolean setGameMusic(boolean isChecked) {

        if (gameMusic!=isChecked){


            if (isChecked){
                gameMusic = true;
            }else{
                gameMusic = false;
                try{
                stopSpin();
                stopWin();
                stopProgressive();
                stopStopSpin();
                stopInsert2Coins();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            return false;
        }
        return true;
	}

    public void playStopWin() {
        if (!MainActivity.paused&&gameMusic)
        {

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            _soundMap.get(Sounds.stopWin).soundStream = _soundPool.play(_soundMap.get(Sounds.stopWin).soundId, volume, volume, 1, 0, 1f);
        }
    }

    public void playJP() {
        if (!MainActivity.paused&&gameMusic)
        {

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            // jp and np play once at doubled volume.
            _soundMap.get(Sounds.jp).soundStream = _soundPool.play(_soundMap.get(Sounds.jp).soundId, volume*2, volume*2, 1, 0, 1f);

        }
    }

    public void playNP() {
        if (!MainActivity.paused&&gameMusic)
        {

            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;

            _soundMap.get(Sounds.np).soundStream = _soundPool.play(_soundMap.get(Sounds.np).soundId, volume*2, volume*2, 1, 0, 1f);

        }
    }

    public void playScratch() {
        if (!MainActivity.paused){
            float volume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float  max = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume /=max;
            _soundMap.get(Sounds.scratch).soundStream = _soundPool.play(_soundMap.get(Sounds.scratch).soundId, volume, volume, 1, 0, 1f);
        }
    }
    public void stopScratch() {
        if (!MainActivity.paused){
            _soundPool.stop(_soundMap.get(Sounds.scratch).soundStream);
        }
    }



//Members

	AudioManager _audioManager; //holds audio information
	public static SoundManager instance; //static reference to only instance of class
	SoundPool _soundPool; //sound pool
	/**
	 * Filled by SoundResourceLoader; each play overwrites its entry's soundStream, so a stop
	 * reaches only the latest stream of that sound.
	 */
	HashMap<Sounds, SoundData> _soundMap;

}
