/*
 * Reacts to package broadcasts that concern the AIR runtime package. When the package is added,
 * the install time is logged. If the AIR install prompt was recorded less than a minute earlier,
 * the app's launcher activity is started at once; otherwise a status-bar notification offers to
 * open the app. Removals and all other packages are ignored. The application object is stored in a
 * field on every receive, and putNotification relies on onReceive having set it first.
 */
package com.telsatia.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telsatia.lib.R;
import com.telsatia.lib.app.Preferences;
import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.manager.YGLogManager;

public class YGPackageEventsReceiver extends BroadcastReceiver
{
	private YGApplication	mApplication = null;
	
	public void onReceive(Context context, Intent intent)
	{
		mApplication = (YGApplication)context.getApplicationContext();
		
        Uri data = intent.getData();
        if (data != null)
        {
        	// For package broadcasts the data URI has the form package:<name>, so the
        	// scheme-specific part is the package name.
        	String pkgName = data.getSchemeSpecificPart();
        	if (pkgName != null)
        	{
	            if (pkgName.equalsIgnoreCase("com.adobe.air"))
	            {
	            	boolean isAdded = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()); 
	            	boolean isRemoved = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction());
	            	if (isAdded)
	            	{
	            		//설치시간을 로그에 남긴다.
	            		YGLogManager.getInstance().addLog("air.installed", "", System.currentTimeMillis());
	            		
	            		//AIR 설치 안내 후 1분 이내에 설치되면 알림 대신 앱을 바로 실행한다.
	            		Preferences pref = mApplication.getPreferences();
	            		if (pref != null)
	            		{
	            			long nCurTime = System.currentTimeMillis();
	            			long nLastTime = pref.getLastAIRInstallerTime();
	            			// For example, a prompt recorded at 10,000 ms and an install at 50,000
	            			// ms differ by 40,000, which is under 60,000, so the app is launched.
	            			if (nCurTime - nLastTime < 60000)
	            			{
	            				Intent intentApp = new Intent();
	            				// NEW_TASK is required when an activity is started from a
	            				// non-activity context such as the application.
	            				intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            				String packageName = mApplication.getPackageName();
	            				String className = mApplication.getLauncherActitityClass().getName();
	            				intentApp.setClassName(packageName, className);
	            				mApplication.startActivity(intentApp);
	            				// Returning here means no notification is posted when the app is
	            				// launched directly.
	            				return;
	            			}
	            		}
	            		putNotification();
	            	}
	            	else if (isRemoved)
	            	{
	            		//제거 시에는 처리하지 않는다.
	            	}
	            }
        	}
        }

	}
	
	private void putNotification()
	{
		NotificationManager mgrNotification = (NotificationManager)mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
		String appName = mApplication.getAppName();
		int iconId = R.drawable.icon_notification;
		long when = System.currentTimeMillis();    // notification time
		// The id is fixed, so a repeated install replaces the earlier AIR notification instead of
		// adding a second one.
		int notificationId = YGNotificationService.NID_AIR_INSTALLED;
		String template = mApplication.getString(R.string.air_notification_installed);
		// The template gets the app name as its only argument.
		String message = String.format(template, appName);
		Notification notif = new Notification(iconId, message, when);
		
		Intent intentApp = new Intent();
		String packageName = mApplication.getPackageName();
		String className = mApplication.getLauncherActitityClass().getName();
		intentApp.setClassName(packageName, className);
		// The launched activity receives NID_AIR_INSTALLED under the same NotificationId key that
		// the notification service fills with a type.
		intentApp.putExtra(YGNotificationService.NOTIFICATION_ID, notificationId);
		intentApp.setType("air");
		// The fixed type "air", request code 0 and FLAG_UPDATE_CURRENT mean every install reuses
		// and updates one pending intent.
		PendingIntent action = PendingIntent.getActivity(mApplication, 0, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notif.setLatestEventInfo(
				mApplication,
				appName,
				message,
				action);
		mgrNotification.notify(notificationId, notif);
	}

}
