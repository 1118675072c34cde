/*
 * Robolectric tests of the AIR runtime flow. They cover the install prompt that GameActivity shows
 * when com.adobe.air is missing, and YGPackageEventsReceiver's handling of package broadcasts. The
 * installer time saved by the prompt decides the expected result: a recent prompt leads to a log
 * line and a MainActivity start, an old one to a notification instead, and removals or other
 * packages to nothing.
 */
package com.telsatia.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.telsatia.lib.app.YGApplication;
import com.telsatia.sandwich.activity.GameActivity;
import com.telsatia.sandwich.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AirRuntimeTest {

	YGApplication app = (YGApplication) RuntimeEnvironment.getApplication();
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	void receive(String action, String pkg) {
		// Calls onReceive directly with a package: data URI, the form the system broadcast
		// carries.
		new YGPackageEventsReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
	}

	@Test
	public void promptThenInstallOpensApp() {
		// The package manager does not know com.adobe.air yet, so onCreate shows the dialog.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(com.telsatia.lib.R.string.air_dlg_text_install), shadowOf(dialog).getMessage());
		shadowOf(game).clearNextStartedActivities();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The yes button must have stored the current time, within one second.
		assertTrue(System.currentTimeMillis() - app.getPreferences().getLastAIRInstallerTime() < 1000);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.adobe.air", market.getDataString());

		// The install event follows within a second of the prompt.
		receive(Intent.ACTION_PACKAGE_ADDED, "com.adobe.air");
		// Expects a log message starting with the event name air.installed, which matches
		// YGLogManager's name-first format.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("air.installed")));
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
		// as a receiver.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// This path posts no notification.
		assertEquals(0, shadowOf(manager).size());

		// Clears the last dialog so that the null check below sees only the new screen.
		ShadowAlertDialog.reset();
		PackageInfo air = new PackageInfo();
		air.packageName = "com.adobe.air";
		// Once the package is known, getPackageInfo succeeds and the new GameActivity shows no
		// dialog.
		shadowOf(app.getPackageManager()).installPackage(air);
		Robolectric.buildActivity(GameActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void installPastAMinuteNotifies() {
		// 61000 ms puts the prompt just over a minute before the event.
		app.getPreferences().setLastAIRInstallerTime(System.currentTimeMillis() - 61000);
		receive(Intent.ACTION_PACKAGE_ADDED, "com.adobe.air");
		// With an old prompt time, nothing is started; only the notification appears.
		assertNull(shadowOf(app).getNextStartedActivity());
		Notification notification = shadowOf(manager).getNotification(YGNotificationService.NID_AIR_INSTALLED);
		assertTrue(shadowOf(notification).getContentText().toString().contains(app.getAppName()));
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void removalOrOtherPackageDoesNothing() {
		receive(Intent.ACTION_PACKAGE_REMOVED, "com.adobe.air");
		// Removing the runtime and adding another package must both leave no start and no
		// notification.
		receive(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(manager).size());
	}
}
