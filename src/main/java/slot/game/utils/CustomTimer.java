/*
 * Runs every registered callback at once on start, then again every interval milliseconds through
 * an Android Handler, until stopped.
 */
package slot.game.utils;

import android.os.Handler;

import java.util.ArrayList;

public class CustomTimer {
	private boolean _started = false;
	private Handler _mHandler = new Handler();
	ArrayList<Runnable> _eventListeners = new ArrayList<Runnable>();
	private Runnable _mUpdateTimeTask;

	public CustomTimer(final int interval) {
		_mUpdateTimeTask = new Runnable(){
			public void run() {
				// Loops over a copy so callbacks may add or remove listeners, and rechecks
				// _started so a callback that calls stop() skips the rest.
				for(Runnable r: new ArrayList<Runnable>(_eventListeners)) {
					if(!_started) {
						return;
					}
					r.run();
				}
				if(_started) {
					_mHandler.postDelayed(this, interval);
				}
			}
		};
	}
	
	public void start() {
		if (_started) {
			return;
		}
		_started = true;
		// The first tick runs right away on the caller's thread.
		_mUpdateTimeTask.run();
	}

	public void stop() {
		_started =false;
		// Drops any pending repost.
		_mHandler.removeCallbacks(_mUpdateTimeTask);
	}
	
	public void addEventListener(Runnable callback) {
		_eventListeners.add(callback);
	}
	
	public void removeEventListener(Runnable callback) {
		_eventListeners.remove(callback);
	}
	
	public boolean isStarted() {
		return _started;
	}
}
