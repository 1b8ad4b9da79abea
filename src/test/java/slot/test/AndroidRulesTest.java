/*
 * Checks how GraphicsManager.fitRectangle places a size inside a container, and what
 * PersistentStateManager stores by default and which values it refuses.
 */
package slot.test;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;

import slot.game.engine.PersistentStateManager;
import slot.game.graphics.GraphicsManager;

/**
 * Rules of the Android-facing parts: fitting symbols into reel cells, and the stored defaults.
 */
public class AndroidRulesTest extends GameTestBase {

	@Test
	public void fitRectangleFillsTheWidthOrKeepsSmallTallSizesCentred() {
		GraphicsManager graphics = GraphicsManager.getInstance();
		RectF container = new RectF(10, 20, 210, 120);
		// The container is 200x100 at (10,20). 400x100 is too wide, so it is scaled to 200x50 and
		// centred vertically: top 20+(100-50)/2=45.
		assertEquals(new RectF(10, 45, 210, 95), graphics.fitRectangle(container, 400, 100));
		// 100x50 has the container's 2:1 shape and is scaled up to fill it exactly.
		assertEquals(new RectF(10, 20, 210, 120), graphics.fitRectangle(container, 100, 50));
		// 20x40 keeps its size and is centred: left 10+(200-20)/2=100, top 20+(100-40)/2=50.
		assertEquals(new RectF(100, 50, 120, 90), graphics.fitRectangle(container, 20, 40));
		// 50x200 is too tall, so it is halved to 25x100 and centred horizontally: left
		// 10+(200-25)/2=97.5.
		assertEquals(new RectF(97.5f, 20, 122.5f, 120), graphics.fitRectangle(container, 50, 200));
		// 100x100 keeps its size, takes the full height and is centred: left 10+(200-100)/2=60.
		assertEquals(new RectF(60, 20, 160, 120), graphics.fitRectangle(container, 100, 100));
	}

	@Test
	public void storedDefaultsAndValues() {
		PersistentStateManager state = stored();
		assertEquals(250, state.GetCredits());
		// A negative credit count is not stored; the default of 250 stays.
		state.SetCredits(-5);
		assertEquals(250, state.GetCredits());
		assertEquals(10000, state.GetProgressive());
		// A progressive of 0 is refused too, and 10000 stays.
		state.SetProgressive(0);
		assertEquals(10000, state.GetProgressive());
		state.SetName("Ann");
		// An empty name leaves the earlier name in place.
		state.SetName("");
		assertEquals("Ann", state.GetName());
		assertEquals(0, state.GetHN());
		state.SetHN(7);
		// The value is read through a fresh manager, so it is the one written to the shared
		// preferences.
		assertEquals(7, stored().GetHN());
	}
}
