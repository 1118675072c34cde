/*
 * Base Application that subclasses fill with app metadata through the abstract getters. It lazily
 * builds the shared Preferences, cached Player, server URL and WSRequestFactory on first request.
 * Each lazy getter is synchronized on the application, so callers on any thread get the same
 * instance. The factory needs the server URL, which is read once from the raw config resource
 * chosen by getDefaultAppConfigResId.
 */
package com.telsatia.lib.app;

import android.app.Application;

import com.telsatia.lib.model.Player;
import com.telsatia.lib.ws.request.WSRequestFactory;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

//라이브러리를 쓰는 앱의 기본 Application. 앱 정보는 하위 클래스가 준다.
public abstract class YGApplication extends Application
{
	public static final String CONFIG_SERVER_URL_KEY = "server_url";
	
	private Preferences			mPreferences = null;
	private Player				mPlayer = null;
	private WSRequestFactory	mRequestFactory = null;
	/**
	 * Set by YGBaseActivity.onCreate; null until such an activity has been created.
	 */
	private YGBaseActivity		mBaseActivity = null;
	private String				mServerUrl = null;
	
	public abstract int getNumLeaderboardType();
	public abstract int getDefaultLeaderboardType();
	public abstract int[][] getLeaderboardTypeMetaData();
	public abstract int getDefaultAppConfigResId();
	public abstract int getDefaultFeedsResId();
	public abstract int getDefaultLeaderboardResId();
	public abstract String getAppName();
	public abstract String getAppTag();
	public abstract int getAppId();
	public abstract String getAdMobId();
	public abstract Class<?> getLauncherActitityClass();
	
	public synchronized Preferences getPreferences()
	{
		if (mPreferences == null)
		{
			mPreferences = new Preferences(this);
		}
		return mPreferences;
	}
	
	public synchronized Player getPlayer()
	{
		if (mPlayer == null)
		{
			// Read from preferences once; later savePlayer calls do not replace this cached
			// instance.
			mPlayer = getPreferences().loadPlayer();
		}
		return mPlayer;
	}
	
	//2: 플랫폼에 등록된 플레이어, 0: 미등록
	public int isRegisteredPlayer()
	{
		// A yoink id of 42 gives 2; 0, the default when nothing is saved, or any negative id gives
		// 0.
		return getPlayer().getYoinkId() > 0 ? 2 : 0;
	}
	
	public void setBaseActivity(YGBaseActivity activity)
	{
		mBaseActivity = activity;
	}
	
	public YGBaseActivity getBaseActivity()
	{
		return mBaseActivity;
	}
	
	//기본 앱 설정(raw 리소스)의 서버 URL. 처음 한 번만 읽는다.
	public synchronized String getServerUrl()
	{
		if (mServerUrl != null)
		{
			return mServerUrl;
		}
		// The \A delimiter matches only at the start of input, so next() returns the whole
		// resource as one token.
		Scanner scanner = new Scanner(getResources().openRawResource(getDefaultAppConfigResId()), "utf-8");
		try
		{
			// A missing server_url key raises JSONException and becomes IllegalStateException; an
			// empty resource makes next() throw NoSuchElementException, which passes through
			// unchanged.
			mServerUrl = new JSONObject(scanner.useDelimiter("\\A").next()).getString(CONFIG_SERVER_URL_KEY);
			return mServerUrl;
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("default app config without " + CONFIG_SERVER_URL_KEY, e);
		}
		finally
		{
			// Closing the scanner also closes the resource stream, on success and on failure
			// alike.
			scanner.close();
		}
	}
	
	public synchronized WSRequestFactory getRequestFactory()
	{
		if (mRequestFactory == null)
		{
			// The server URL is fixed into the factory here on first use.
			mRequestFactory = new WSRequestFactory(getServerUrl());
		}
		return mRequestFactory;
	}
}
