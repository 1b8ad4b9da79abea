/*
 * Exercises the leaderboard end to end and in parts. The first test starts a local
 * LeaderboardServer on a free port and routes HTTP through it as a proxy, so requests to SITE
 * reach that server; it seeds two other players and then drives the app's leaderboard button. The
 * other tests feed JSON strings to DefaultJsonAdapter and show a first-place LeaderboardInfo with
 * DefaultLeaderboardPresenter. awaitDialog polls the main looper because answers arrive from
 * RequestTask's thread.
 */
package slot.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.superthree.slot.R;
import com.superthree.slot.stubs.LeaderboardServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import slot.game.leaderboard.DefaultJsonAdapter;
import slot.game.leaderboard.DefaultLeaderboardPresenter;
import slot.game.leaderboard.LeaderboardInfo;

public class LeaderboardTest extends GameTestBase {

	/**
	 * Requests to this base go through the proxy set in the first test, so the local server
	 * answers them.
	 */
	private static final String SITE = "http://www.leaderboard.example/deluxetriple/";
	private LeaderboardServer server;

	@After
	public void restoreProxy() {
		// Clears the proxy so later tests in the same JVM connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void leaderboardAsksANameOnceRegistersSubmitsAndShowsTheBoard() throws Exception {
		int port;
		// Binding port 0 yields a free port; the socket is closed at once so the server can take
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		server = new LeaderboardServer();
		server.start(port);
		// The JVM-wide proxy covers both the test's own requests and the app's.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		get(SITE + "registerPlayer.php?&id=other1&name=Zed");
		get(SITE + "submitScore.php?&id=other1&name=Zed&score=5000");
		get(SITE + "registerPlayer.php?&id=other2&name=Amy");
		get(SITE + "submitScore.php?&id=other2&name=Amy&score=100");
		// Two other players with 5000 and 100 are on the board before the app starts, so the
		// player lands between them.
		launch();

		tapLeaderboard();
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enter Name", shadowOf(nameDialog).getTitle());
		// An empty name is refused: a toast appears and the dialog stays open.
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("You Must Enter A Name", ShadowToast.getTextOfLatestToast());
		assertTrue(nameDialog.isShowing());

		((EditText) nameDialog.findViewById(R.id.nameTextField)).setText("Player One");
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Registering, submitting and fetching each go to the server, so the board is awaited
		// rather than read at once.
		AlertDialog board = awaitDialog("Leaderboard", null);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// 250 credits sit between 5000 and 100, giving rank 2 with 5000-250=4750 to the next rank.
		assertEquals("2 (250 credits)", ((TextView) board.findViewById(R.id.rank)).getText().toString());
		assertEquals("4750", ((TextView) board.findViewById(R.id.toNextRank)).getText().toString());
		// Entries are listed highest score first.
		assertEquals("[Zed=5000, Player One=250, Amy=100]", entries(board.getListView().getAdapter()));

		tapLeaderboard();
		// A second tap shows a new board dialog without asking the name again, so only one Enter
		// Name dialog is ever shown.
		assertNotSame(board, awaitDialog("Leaderboard", board));
		int nameDialogs = 0;
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown instanceof AlertDialog && "Enter Name".equals(shadowOf((AlertDialog) shown).getTitle()))
				nameDialogs++;
		assertEquals(1, nameDialogs);

		// With the server stopped the request fails, and the error dialog appears instead of the
		// board.
		server.stop();
		tapLeaderboard();
		awaitDialog("Conexion Error!!!", null);
	}

	@Test
	public void jsonAdapterReadsIdAndBoardAndRefusesBrokenJson() throws JSONException {
		DefaultJsonAdapter adapter = new DefaultJsonAdapter();
		// GetId reads the id field; an answer without one throws JSONException.
		assertEquals(7, adapter.GetId("{\"id\":7}"));
		LeaderboardInfo info = adapter.GetBoardInfo(
				"{\"score\":40,\"toNextRank\":60,\"position\":3,\"board\":[{\"NAME\":\"A\",\"SCORE\":100},{\"NAME\":\"B\",\"SCORE\":50}]}");
		assertEquals(40, info.getScore());
		assertEquals(60, info.getToNextRank());
		assertEquals(3, info.getRank());
		assertEquals("A", info.getBoard().get(0).first);
		assertEquals(Integer.valueOf(50), info.getBoard().get(1).second);
		// Board info without a board, or text that is not JSON, throws JSONException.
		assertThrowsJson("{\"score\":40,\"toNextRank\":60,\"position\":3}");
		assertThrowsJson("<html>error</html>");
		try {
			adapter.GetId("{\"error\":\"unknown player\"}");
			throw new AssertionError("an answer without id was read");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void firstRankHasNoRowForTheNextRank() {
		Activity context = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Pair<String, Integer>> entries = new ArrayList<Pair<String, Integer>>();
		entries.add(new Pair<String, Integer>("Top", 900));
		new DefaultLeaderboardPresenter(context).ShowLeaderboard(new LeaderboardInfo(0, 900, 1, entries));

		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1 (900 credits)", ((TextView) board.findViewById(R.id.rank)).getText().toString());
		// At rank 1 the presenter leaves out the next-rank row, so neither its layout nor its text
		// view is in the dialog.
		assertNull(board.findViewById(R.id.rankLayout));
		assertNull(board.findViewById(R.id.toNextRank));
	}

	private void assertThrowsJson(String json) {
		try {
			new DefaultJsonAdapter().GetBoardInfo(json);
			throw new AssertionError("broken board info was read: " + json);
		} catch (JSONException expected) {
		}
	}

	private void tapLeaderboard() {
		// The leaderboard button's place in layout units; idling runs the posted work, so a dialog
		// shown from the tap is up before the caller looks.
		tap(65, 700);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the server's answers: until a dialog with this title, other than before, is up. */
	private static AlertDialog awaitDialog(String title, AlertDialog before) throws InterruptedException {
		// Polls up to 500 times with a 20 ms sleep each, about 10 seconds, idling the main looper
		// each time so results posted by the request thread run.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			// Comparing with before lets a caller wait for a fresh dialog with the same title as
			// one already showing.
			if (latest != null && latest != before && latest.isShowing() && title.equals(shadowOf(latest).getTitle()))
				return latest;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog " + title);
	}

	private static String entries(ListAdapter adapter) {
		assertNotNull(adapter);
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item is a Pair of name and score, printed as name=score.
			Pair<?, ?> entry = (Pair<?, ?>) adapter.getItem(i);
			list.add(entry.first + "=" + entry.second);
		}
		return list.toString();
	}

	private static void get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// A seed request counts as done only with status 200 and no error in the body.
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertFalse(new String(in.readAllBytes()).contains("error"));
		}
	}
}
