package slot.test;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the device's part that Robolectric leaves out: each load of an asset completes, reported
 * on the main looper as a device reports it.
 */
@Implements(SoundPool.class)
public class DeviceSoundPool extends ShadowSoundPool {

	@RealObject
	private SoundPool pool;
	private SoundPool.OnLoadCompleteListener onLoad;
	private int loads;

	@Implementation
	@Override
	protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
		super.setOnLoadCompleteListener(listener);
		onLoad = listener;
	}

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		final int id = ++loads;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				onLoad.onLoadComplete(pool, id, 0);
			}
		});
		return id;
	}
}
