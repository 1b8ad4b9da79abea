/*
 * Checks a first launch on empty storage: once loading ends the main scene is current, the credits
 * show the default 250 with a bet of 1, and a dialog titled News! is up.
 */
package slot.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends GameTestBase {

	@Test
	public void firstRunShowsMainScreenWithStartingCreditsAndNews() {
		launch();

		assertSame(mainScene(), currentScene());
		assertEquals("250", shown("credits"));
		assertEquals("1", shown("bet"));
		AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(news.isShowing());
		assertEquals("News!", shadowOf(news).getTitle());
	}
}
