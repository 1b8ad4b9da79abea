/*
 * Queues the game's sound effect assets into a new SoundPool and counts load completions in the
 * pool's listener. When the count reaches totalSounds, it hands the pool, the sample map and the
 * AudioManager to SoundManager and notifies the optional callback. SoundPool loads asynchronously,
 * so loadSounds returns once everything is queued. An IOException from opening an asset is printed
 * and skips the remaining loads, so the count can fall short and SoundManager is then never
 * configured.
 */
package slot.game.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundResourceLoader {
	
	/**
	 * Must equal the number of load calls below, currently 14; if it is higher, the manager is
	 * never set up.
	 */
	int totalSounds = 14;
	int soundsCount;

	public void loadSounds(AssetManager assetManager, final AudioManager am, final OnSoundManagerCreated onSoundManagerCreated)
	{
		// Reset so a repeated call counts its own completions from zero.
		soundsCount =0;
		final HashMap<Sounds, SoundData> soundMap= new HashMap<Sounds, SoundData>();
		// Up to 6 streams at once, on the music stream, with srcQuality 0.
		final SoundPool soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);

		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				// Counts every completion whatever its status, so a sample that failed to decode
				// still counts.
				soundsCount++;
				// The equality holds once, on the last expected callback.
				if (soundsCount == totalSounds)
				{
					SoundManager.getInstance().setAudioManager(am);
					SoundManager.getInstance().setSoundMap(soundMap);
					SoundManager.getInstance().setSoundPool(soundPool);
					if (onSoundManagerCreated != null)
					{
						onSoundManagerCreated.onSoundManager(SoundManager.getInstance());
					}
					
				}

			}
		});

        try	{

            AssetFileDescriptor spinSoundFD = assetManager.openFd("spin.ogg");
            // load returns the sample id at once, before decoding finishes; priority 1.
            soundMap.put(Sounds.spin, new SoundData( soundPool.load(spinSoundFD, 1)));

            AssetFileDescriptor stopspinSoundFD = assetManager.openFd("stopspin.ogg");
            soundMap.put(Sounds.spinStop, new SoundData( soundPool.load(stopspinSoundFD, 1)));

            AssetFileDescriptor insertSoundFD = assetManager.openFd("insertcoinsound.ogg");
            soundMap.put(Sounds.insertCoin, new SoundData( soundPool.load(insertSoundFD, 1)));

            AssetFileDescriptor insert2SoundFD = assetManager.openFd("insert2coinsound.ogg");
            soundMap.put(Sounds.insert2Coin, new SoundData( soundPool.load(insert2SoundFD, 1)));

            AssetFileDescriptor winsoundFD = assetManager.openFd("win.ogg");
            soundMap.put(Sounds.win, new SoundData( soundPool.load(winsoundFD, 1)));
			AssetFileDescriptor chestFD = assetManager.openFd("fanfare.ogg");
			soundMap.put(Sounds.chest, new SoundData( soundPool.load(chestFD, 1)));

			AssetFileDescriptor hitFD = assetManager.openFd("hit.ogg");
            soundMap.put(Sounds.hit, new SoundData( soundPool.load(hitFD, 1)));

			AssetFileDescriptor nudgeFD = assetManager.openFd("nudge.ogg");
            soundMap.put(Sounds.nudges, new SoundData( soundPool.load(nudgeFD, 1)));

			AssetFileDescriptor stopwinFD = assetManager.openFd("stopwin.ogg");
			soundMap.put(Sounds.stopWin, new SoundData( soundPool.load(stopwinFD, 1)));
            AssetFileDescriptor jpFD = assetManager.openFd("jp.ogg");
            soundMap.put(Sounds.jp, new SoundData( soundPool.load(jpFD, 1)));
            AssetFileDescriptor npFD = assetManager.openFd("np.ogg");
            soundMap.put(Sounds.np, new SoundData( soundPool.load(npFD, 1)));
            AssetFileDescriptor scratchFD = assetManager.openFd("scratch.ogg");
            soundMap.put(Sounds.scratch, new SoundData( soundPool.load(scratchFD, 1)));
            AssetFileDescriptor wheelSpinFD = assetManager.openFd("wheelspin.ogg");
            soundMap.put(Sounds.wheelSpin, new SoundData( soundPool.load(wheelSpinFD, 1)));
            AssetFileDescriptor wheelStopFD = assetManager.openFd("wheelstop.ogg");
            soundMap.put(Sounds.wheelStop, new SoundData( soundPool.load(wheelStopFD, 1)));

		} catch (IOException e) {

            e.printStackTrace();

		}

		
	}

}
