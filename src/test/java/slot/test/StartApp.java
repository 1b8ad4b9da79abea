package slot.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;

import org.junit.Test;

import slot.game.graphics.GraphicsManager;

/**
 * Not a test: the start. Launches MainActivity under Robolectric with real drawing (NATIVE
 * graphics) on a 480x800 screen, lets it run for start.millis (2000 by default) and writes what the screen shows to
 * target/screen.png. Run it with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends GameTestBase {

	@Test
	public void start() throws Exception {
		launch();
		idle(Long.getLong("start.millis", 2000));
		File screen = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(screen)) {
			GraphicsManager.getInstance().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + screen.getAbsolutePath());
	}
}
