/*
 * Process-wide singleton that writes each event as one info line under the YGLog tag.
 */
package com.telsatia.lib.manager;

import android.util.Log;

//앱 이벤트 로그
public class YGLogManager
{
	private static final String TAG = "YGLog";
	
	private static YGLogManager sInstance = null;
	
	public static synchronized YGLogManager getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new YGLogManager();
		}
		return sInstance;
	}
	
	public void addLog(String name, String value, long time)
	{
		// Fields are joined with | in name, value, time order, so each message begins with the
		// event name.
		Log.i(TAG, name + "|" + value + "|" + time);
	}
}
