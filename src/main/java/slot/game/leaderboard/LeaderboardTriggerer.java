/*
 * Fetches and shows the leaderboard by sending the device id, the requested entry count, the
 * current credits and the name to the server. If no device id has been stored yet, it registers
 * the player first, possibly asking for a name, and fetches inside that continuation; otherwise it
 * fetches at once. A progress dialog that cannot be cancelled covers the wait. It closes when the
 * reply arrives, or an error alert replaces it on failure. The reply is parsed and shown through
 * GetBoardInfoResponseHandler.
 */
package slot.game.leaderboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import slot.game.engine.PersistentStateManager;

public class LeaderboardTriggerer
{
	private PersistentStateManager manager;
	private final Activity context;
	ProgressDialog dialog;
	private RequestMaker requestMaker;
	private ResponseHandler boardInfoResponseHandler;
	private IdRequester idRequester;

	public LeaderboardTriggerer(PersistentStateManager manager, Activity context)
	{
		this.manager = manager;
		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setMessage("Fetching scores.");
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setCancelable(false);
		// Registration uses DefaultIdRequester's own request maker, so only failures of the fetch
		// below reach this class's error handler.
		idRequester = new DefaultIdRequester(manager, context);
		requestMaker = new RequestTask(new ExceptionHandler()
		{
			@Override
			public void HandleException(Exception exception)
			{
				dialog.dismiss();
				new AlertDialog.Builder(LeaderboardTriggerer.this.context).setTitle("Conexion Error!!!").setMessage("An error has ocurred").create().show();
			}
		});
		boardInfoResponseHandler = new GetBoardInfoResponseHandler(new DefaultJsonAdapter(), new DefaultLeaderboardPresenter(context));
	}

	/**
	 * boardLength is sent unchanged as the count parameter. Both branches build the same query and
	 * differ only in whether registration runs first.
	 */
	public void TriggerLeaderBoard(final int boardLength)
	{
		if (DefaultIdRequester.FirstTimeID(context))
		{
			dialog.show();
			idRequester.RequestId(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The query is built inside the continuation, so it reads the id and name
						// stored during registration.
						requestMaker.MakeRequest("http://www.leaderboard.example/deluxetriple/getBoardInfo.php?&id=" + URLEncoder.encode(DefaultIdRequester.id(context), "UTF-8") + "&count=" + boardLength
								+ "&score=" + manager.GetCredits() + "&name=" + URLEncoder.encode(manager.GetName(), "UTF-8"), new RequestCallback()
						{
							@Override
							public void Execute(String response)
							{
								// The progress dialog is closed before the reply is handled, so it
								// is already gone when the leaderboard dialog appears or when
								// parsing fails.
								dialog.dismiss();
								boardInfoResponseHandler.HandleResponse(response);
							}
						});
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			dialog.show();
			try
			{
				requestMaker.MakeRequest(
						"http://www.leaderboard.example/deluxetriple/getBoardInfo.php?&id=" + URLEncoder.encode(DefaultIdRequester.id(context), "UTF-8") + "&count=" + boardLength +
								"&score=" + manager.GetCredits() + "&name=" + URLEncoder.encode(manager.GetName(), "UTF-8"),
						new RequestCallback()
				{
					@Override
					public void Execute(String response)
					{
						dialog.dismiss();
						boardInfoResponseHandler.HandleResponse(response);
					}
				});
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

		}
	}
}
