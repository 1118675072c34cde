/*
 * Stores the token, device id, player yoink id and nickname, latest notification time and AIR
 * installer time in one private SharedPreferences file, each under its own key. Every setter
 * commits at once. Getters fall back to null for strings and 0 for numbers when a key was never
 * written. savePlayer and loadPlayer carry a Player through the yoink id and nickname keys only.
 */
package com.telsatia.lib.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsatia.lib.model.Player;

//앱 설정과 플레이어 정보 저장소
public class Preferences
{
	/**
	 * The file name and key strings are the stored format; renaming any of them leaves values
	 * written earlier unreadable under the new name.
	 */
	private static final String PREF_NAME = "yg_preferences";
	private static final String KEY_YOINK_TOKEN = "yoink_token";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_PLAYER_YOINK_ID = "player_yoink_id";
	private static final String KEY_PLAYER_NICKNAME = "player_nickname";
	private static final String KEY_LATEST_NOTIFICATION_TIME = "latest_notification_time";
	private static final String KEY_LAST_AIR_INSTALLER_TIME = "last_air_installer_time";
	
	private SharedPreferences mPrefs;
	
	public Preferences(Context context)
	{
		mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	public String getYoinkToken()
	{
		return mPrefs.getString(KEY_YOINK_TOKEN, null);
	}
	
	public void setYoinkToken(String token)
	{
		// commit() writes synchronously before returning; its success flag is ignored here, as in
		// every setter.
		mPrefs.edit().putString(KEY_YOINK_TOKEN, token).commit();
	}
	
	public String getDeviceId()
	{
		return mPrefs.getString(KEY_DEVICE_ID, null);
	}
	
	public void setDeviceId(String deviceId)
	{
		mPrefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}
	
	public long getLatestNotificationTime()
	{
		return mPrefs.getLong(KEY_LATEST_NOTIFICATION_TIME, 0);
	}
	
	public void setLatestNotificationTime(long time)
	{
		mPrefs.edit().putLong(KEY_LATEST_NOTIFICATION_TIME, time).commit();
	}
	
	public long getLastAIRInstallerTime()
	{
		return mPrefs.getLong(KEY_LAST_AIR_INSTALLER_TIME, 0);
	}
	
	public void setLastAIRInstallerTime(long time)
	{
		mPrefs.edit().putLong(KEY_LAST_AIR_INSTALLER_TIME, time).commit();
	}
	
	public void savePlayer(Player player)
	{
		// Both keys go through one editor, so they are committed together.
		mPrefs.edit()
			.putInt(KEY_PLAYER_YOINK_ID, player.getYoinkId())
			.putString(KEY_PLAYER_NICKNAME, player.getNickname())
			.commit();
	}
	
	//저장된 플레이어. 없으면 빈 플레이어.
	public Player loadPlayer()
	{
		// A fresh Player receives only the id and nickname; with nothing saved the id is 0, which
		// YGApplication.isRegisteredPlayer reports as unregistered.
		Player player = new Player();
		player.setYoinkId(mPrefs.getInt(KEY_PLAYER_YOINK_ID, 0));
		player.setNickname(mPrefs.getString(KEY_PLAYER_NICKNAME, null));
		return player;
	}
}
