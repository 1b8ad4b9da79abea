/*
 * Runs a blocking HTTP GET on a new thread for each call and reports back on the main looper: the
 * body, decoded as UTF-8, goes to the RequestCallback, or the exception goes to the
 * ExceptionHandler. Each request calls just one of the two, and both run on the main thread.
 */
package slot.game.leaderboard;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes a GET of the request URL on its own thread. Back on the main thread, the body goes to the
 * callback, or any failure (no connection, a status other than 200) to the ExceptionHandler.
 */
public class RequestTask implements RequestMaker
{
	private ExceptionHandler exceptionHandler;
	/**
	 * Bound to the main looper, so results are posted to the UI thread whichever thread calls
	 * MakeRequest.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestTask(ExceptionHandler exceptionHandler)
	{
		this.exceptionHandler = exceptionHandler;
	}

	@Override
	public void MakeRequest(final String request, final RequestCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					final String response = get(request);
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.Execute(response);
						}
					});
				}
				catch (final Exception e)
				{
					// Any exception from get lands here, including the one for a status other than
					// 200, and the callback is then not called.
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							exceptionHandler.HandleException(e);
						}
					});
				}
			}
		}).start();
	}

	private String get(String request) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
		try
		{
			// A non-200 status becomes an IOException, so an error page never reaches the
			// callback.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + request);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in chunks of 4096 bytes until read returns -1, collecting the whole body
			// before decoding it.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		}
		finally
		{
			// Runs on success and on failure, so the connection is released either way.
			connection.disconnect();
		}
	}
}
