/*
 * Registers the player with the leaderboard server and saves the id the server returns. RequestId
 * first makes sure a name is stored, asking the user through the name dialog if there is none. It
 * then sends the device identifier and the name to the register endpoint. The reply goes to a
 * handler that parses and stores the id, and only after that does the caller's continuation run.
 * The device identifier comes from id(), which keeps it in a static field and in shared
 * preferences so that later calls return the same value.
 */
package slot.game.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import slot.game.engine.PersistentStateManager;

public class DefaultIdRequester implements IdRequester
{
	private PersistentStateManager stateManager;
	private Activity context;
	private RequestMaker requestMaker;
	private ResponseHandler idResponseHandler;
	private NameRequester nameRequester;

	public DefaultIdRequester(PersistentStateManager stateManager, Activity context)
	{
		this.stateManager = stateManager;
		this.context = context;
		// Exceptions reported by this request maker go to an empty handler, so nothing is shown to
		// the user when registration fails.
		requestMaker = new RequestTask(new ExceptionHandler()
		{
			@Override
			public void HandleException(Exception exception)
			{
			}
		});
		nameRequester = new DefaultNameRequester(stateManager, context);
		idResponseHandler = new GetIdResponseHandler(stateManager, new DefaultJsonAdapter());
	}

	@Override
	public void RequestId(final Runnable after)
	{
		final String name = stateManager.GetName();
		// With no stored name, the name dialog runs first and the request is built inside its
		// continuation, so GetName is read again after the user has entered a name.
		if (name == null)
			nameRequester.RequestName(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						requestMaker.MakeRequest("http://www.leaderboard.example/deluxetriple/registerPlayer.php?&id=" + URLEncoder.encode(id(context), "UTF-8") + "&name=" + URLEncoder.encode(stateManager.GetName(), "UTF-8"), new RequestCallback()
						{
							@Override
							public void Execute(String response)
							{
								idResponseHandler.HandleResponse(response);
								after.run();
							}

						});
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			});
		else
			try
			{
				// A name already exists, so registration is sent at once. Both the id and the name
				// are URL-encoded as UTF-8, which keeps spaces or symbols in the name from
				// breaking the query string.
				requestMaker.MakeRequest("http://www.leaderboard.example/deluxetriple/registerPlayer.php?&id=" + URLEncoder.encode(id(context), "UTF-8") + "&name=" + URLEncoder.encode(stateManager.GetName(), "UTF-8"), new RequestCallback()
				{
					@Override
					public void Execute(String response)
					{
						idResponseHandler.HandleResponse(response);
						after.run();
					}

				});
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

	}

	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
	/**
	 * Process-wide cache of the device identifier, shared by every instance and by FirstTimeID.
	 * This class never clears it.
	 */
	private static String uniqueID = null;

	/**
	 * Returns an ID for the current device. The ID is taken from the stored preferences if present;
	 * otherwise the ANDROID_ID (or a random UUID if that is null) is used and stored for future calls.
	 * 
	 * @param context application context
	 * @return an ID that identifies the device
	 */
	public synchronized static String id(Context context)
	{
		if (uniqueID == null)
		{
			SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if (uniqueID == null)
			{
				// android id can be null; fall back to a random uuid then
				String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (android_id == null)
					uniqueID = UUID.randomUUID().toString();
				else uniqueID = android_id;
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString(PREF_UNIQUE_ID, uniqueID);
				// commit writes synchronously, so the value is saved before id returns.
				editor.commit();
			}
		}
		return uniqueID;
	}

	/**
	 * Returns true only when neither the cache nor the preferences hold an identifier. If the
	 * preferences have one, it fills the cache from them. Unlike id(), it never creates or saves a
	 * new value, so it keeps returning true until id() has run once.
	 */
	public static boolean FirstTimeID(Context context)
	{
		if (uniqueID == null)
		{
			SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
			if (uniqueID == null)
			{
				return true;
			}
		}
		return false;
	}
}
