/*
 * Handles three kinds of broadcast. On boot or package install it starts YGNotificationService
 * within this app's package. On REQUEST_PLAYER_INFO it answers with an UPDATE_PLAYER_INFO
 * broadcast that carries the stored token, Yoink id, nickname and device id. On UPDATE_PLAYER_INFO
 * it takes those values back from the extras, so one receiver serves both ends of the exchange.
 * Incoming token and device id only fill values that are missing, while the Yoink id and nickname
 * overwrite the player and are then saved.
 */
package com.telsatia.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsatia.lib.app.Preferences;
import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.model.Player;

public class YGBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		String strAction = intent.getAction();
		
		if (Intent.ACTION_BOOT_COMPLETED.equals(strAction) ||
			Intent.ACTION_PACKAGE_INSTALL.equals(strAction))
		{
			//노티피케이션을 받기 위한 서비스 시작
			Intent intentNotification = new Intent(YGNotificationService.ACTION_LAUNCH);
			// Limiting the intent to this app's package makes only this app's own service match
			// it.
			intentNotification.setPackage(context.getPackageName());
			context.startService(intentNotification);
		}
		else if ("com.telsatia.lib.intent.action.REQUEST_PLAYER_INFO".equals(strAction))
		{
			YGApplication application = (YGApplication)context.getApplicationContext();
			
			Preferences preferences = application.getPreferences();
			// Without preferences no reply is sent at all.
			if (preferences == null) return;
			
			Intent intentPlayer = new Intent("com.telsatia.lib.intent.action.UPDATE_PLAYER_INFO");
			String yoinkToken = preferences.getYoinkToken();
			if (yoinkToken != null)
			{
				intentPlayer.putExtra("YoinkToken", yoinkToken);
			}
			
			Player player = application.getPlayer();
			if (player != null)
			{
				int yoinkId = player.getYoinkId();
				// Only values that are set become extras, so a missing id, nickname, token or
				// device id simply reaches the other side as its default.
				if (yoinkId > 0)
				{
					intentPlayer.putExtra("YoinkId", yoinkId);
				}
				String nickname = player.getNickname();
				if (nickname != null && nickname.length() > 0)
				{
					intentPlayer.putExtra("Nickname", nickname);
				}
			}
			
			String deviceId = preferences.getDeviceId();
			if (deviceId != null)
			{
				intentPlayer.putExtra("DeviceId", deviceId);
			}
			
			// Only receivers that hold this permission get the reply.
			application.sendBroadcast(intentPlayer, "com.telsatia.lib.permission.PLAYER_INFO");
		}
		else if ("com.telsatia.lib.intent.action.UPDATE_PLAYER_INFO".equals(strAction))
		{
			YGApplication application = (YGApplication)context.getApplicationContext();
			
			Preferences preferences = application.getPreferences();
			if (preferences == null) return;
			
			String yoinkToken = preferences.getYoinkToken();
			// A token that is already saved is kept; the received one is stored only when none
			// exists.
			if (yoinkToken == null)
			{
				yoinkToken = intent.getStringExtra("YoinkToken");
				if (yoinkToken != null)
				{
					preferences.setYoinkToken(yoinkToken);
				}
			}
			boolean playerUpdated = false;
			Player player = application.getPlayer();
			if (player != null)
			{
				int yoinkId = intent.getIntExtra("YoinkId", 0);
				if (yoinkId > 0)
				{
					player.setYoinkId(yoinkId);
					playerUpdated = true;
				}
				else if (yoinkToken != null)
				{
					//토큰의 첫 항목이 아이디
					String[] arrayToken = yoinkToken.split("\\Q|\\E");
					// The id is taken from the token only when splitting on a literal '|' gives at
					// least two parts: "42|abc" sets 42, while "42" alone sets nothing and "x|abc"
					// fails to parse and the exception is swallowed.
					if (arrayToken.length > 1)
					{
						try
						{
							yoinkId = Integer.parseInt(arrayToken[0]);
							if (yoinkId > 0)
							{
								player.setYoinkId(yoinkId);
								playerUpdated = true;								
							}
						}
						catch (Exception e)
						{
							
						}
					}
				}
				// Any non-null nickname overwrites the current one, even an empty string.
				String nickname = intent.getStringExtra("Nickname");
				if (nickname != null)
				{
					player.setNickname(nickname);
					playerUpdated = true;
				}
				
				// The player is saved only when the id or nickname actually changed.
				if (playerUpdated)
				{
					preferences.savePlayer(player);
				}
			}
			
			String savedDeviceId = preferences.getDeviceId();
			String receivedDeviceId = intent.getStringExtra("DeviceId");
			// A device id that is already saved is never replaced by a received one.
			if (savedDeviceId == null && receivedDeviceId != null)
			{
				preferences.setDeviceId(receivedDeviceId);
			}
		}
	}

}
