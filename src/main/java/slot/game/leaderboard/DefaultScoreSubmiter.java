/*
 * Sends the player's current credits to the leaderboard server, together with the device id and
 * the stored name, while a progress dialog that cannot be cancelled is on screen. If no device id
 * has been stored yet, it first registers through DefaultIdRequester, which may ask for a name,
 * and submits inside that continuation. On success the progress dialog closes, a toast appears and
 * the caller's continuation runs. If the request raises an exception, the progress dialog closes
 * and an error alert is shown instead.
 */
package slot.game.leaderboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import slot.game.engine.PersistentStateManager;

public class DefaultScoreSubmiter implements ScoreSubmiter
{
	private PersistentStateManager manager;
	private final Activity context;
	private ProgressDialog dialog;
	private RequestMaker requestMaker;
	private IdRequester idRequester;

	public DefaultScoreSubmiter(PersistentStateManager manager, Activity context)
	{
		this.manager = manager;
		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setMessage("Connecting to Server");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		requestMaker = new RequestTask(new ExceptionHandler()
		{
			@Override
			public void HandleException(Exception exception)
			{
				dialog.dismiss();
				new AlertDialog.Builder(DefaultScoreSubmiter.this.context).setTitle("Conexion Error!!!").setMessage("An error has ocurred").create().show();
			}
		});
		idRequester = new DefaultIdRequester(manager, context);
	}

	@Override
	public void SubmitScore(final Runnable after)
	{
		// The progress dialog is shown before registration starts, so a name dialog from
		// registration can appear on top of it.
		dialog.show();
		if (DefaultIdRequester.FirstTimeID(context))
			idRequester.RequestId(new Runnable()
			{
				@Override
				public void run()
				{
					ExecuteSubmission(after);
				}
			});
		else ExecuteSubmission(after);
	}

	/**
	 * Public, so it can be called without the first-time check. id() creates and stores an
	 * identifier if none exists yet.
	 */
	public void ExecuteSubmission(final Runnable after)
	{
		try
		{
			// The credits are appended as a plain number, while the id and name are URL-encoded.
			// URLEncoder.encode throws on a null name, so a name must already be stored.
			requestMaker.MakeRequest("http://www.leaderboard.example/deluxetriple/submitScore.php?&id=" + URLEncoder.encode(DefaultIdRequester.id(context), "UTF-8") + "&name=" + URLEncoder.encode(manager.GetName(), "UTF-8") + "&score=" + manager.GetCredits(), new RequestCallback()
			{
				@Override
				public void Execute(String response)
				{
					dialog.dismiss();
					Toast.makeText(context, "Success", 1000).show();
					after.run();
				}

			});
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
}
