/*
 * Returns an increment proportional to the time since the previous call, 0.35 per second, and
 * returns zero on the first call.
 */
package slot.game.engine;

public class JackpotUpdater {

	float increment = 0.35f;
	
	long lastTime = -1;
	
	
	public float getIncrement() {
				
		long delta = System.currentTimeMillis() - lastTime;
		float inc = 0;
		
		if (lastTime == -1) {
			inc = 0;
			lastTime = System.currentTimeMillis();
		}
		else {
			lastTime = System.currentTimeMillis();
			inc = (delta / 1000.0f) * increment;
		}
		return inc;
	}
	
	
}
