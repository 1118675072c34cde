/*
 * Performs one GET on a background thread and reports the outcome on the main thread. submit
 * starts the thread, which reads a 200 response body, parses it with JSONTokener into mResult, and
 * then posts exactly one callback: receivedResponse on success, receivedError otherwise. getResult
 * holds a value only from receivedResponse onward.
 */
package com.telsatia.lib.ws.request;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONTokener;

//웹서비스 요청 하나. 백그라운드에서 호출하고 결과는 메인 스레드로 알린다.
public class WSRequest
{
	public interface IWSRequestCallback
	{
		public void receivedResponse(WSRequest request);
		public void receivedError(WSRequest request);
	}
	
	private String				mUrl;
	private IWSRequestCallback	mCallback;
	private Object				mResult = null;		//JSONObject 또는 JSONArray
	
	public WSRequest(String url, IWSRequestCallback callback)
	{
		mUrl = url;
		mCallback = callback;
	}
	
	public Object getResult()
	{
		return mResult;
	}
	
	public void submit()
	{
		// Bound to the main looper, so callbacks run on the main thread whichever thread calls
		// submit.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			public void run()
			{
				// Stays false unless the whole body was read and parsed.
				boolean isReceived = false;
				// Bad URLs, connection failures and parse errors all fall to the empty catch and
				// are reported through receivedError.
				try
				{
					HttpURLConnection conn = (HttpURLConnection)new URL(mUrl).openConnection();
					// Any status other than 200 counts as an error, and its body is never read.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						InputStream in = conn.getInputStream();
						// With the \A delimiter, next() returns the whole body; an empty body
						// throws NoSuchElementException, which the catch turns into an error.
						String body = new Scanner(in, "utf-8").useDelimiter("\\A").next();
						in.close();
						// nextValue yields a JSONObject for {...} and a JSONArray for [...]; any
						// other text yields whatever single value it parses to.
						mResult = new JSONTokener(body).nextValue();
						isReceived = true;
					}
					conn.disconnect();
				}
				catch (Exception e)
				{
				}
				
				// A final copy lets the posted Runnable read the outcome.
				final boolean isSuccess = isReceived;
				handler.post(new Runnable()
				{
					public void run()
					{
						if (isSuccess)
							mCallback.receivedResponse(WSRequest.this);
						else
							mCallback.receivedError(WSRequest.this);
					}
				});
			}
		}.start();
	}
}
