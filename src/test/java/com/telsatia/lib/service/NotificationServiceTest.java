/*
 * Tests the notification polling service. Boot and package-install broadcasts must start
 * YGNotificationService. A poll against a stub HTTP server must show each new notification once,
 * and a poll with no server must only schedule the next poll 24 hours later. The stub runs in a
 * separate JVM on the port of the application's server URL and is fed through POST requests to
 * /notifications. Polls are driven by starting the service, advancing the paused main looper, and
 * waiting for the HTTP thread's callback to schedule the next poll.
 */
package com.telsatia.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.telsatia.lib.app.YGApplication;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	YGApplication app = (YGApplication) RuntimeEnvironment.getApplication();
	/**
	 * The main looper is paused, so delayed work runs only when the test idles it.
	 */
	ShadowLooper looper = shadowOf(Looper.getMainLooper());
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void bootAndPackageInstallStartTheService() {
		for (String action : new String[] { Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_PACKAGE_INSTALL }) {
			new YGBroadcastReceiver().onReceive(app, new Intent(action));
			// getNextStartedService removes the intent, so each loop round sees only its own
			// start.
			Intent started = shadowOf(app).getNextStartedService();
			// Resolves the intent through the package manager to find the component class.
			String service = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
			assertEquals(YGNotificationService.class.getName(), service);
		}
	}

	@Test
	public void pollShowsNewNotificationsOnce() throws Exception {
		String serverUrl = app.getServerUrl();
		// Launches the stub from source with the current JDK's java command and passes it the
		// server URL's port; stdout is discarded and stderr goes to the test output.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/NotificationServer.java", String.valueOf(new URL(serverUrl).getPort())).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// Two notifications are queued on the stub before any poll.
			post(serverUrl, "{\"type\":1,\"message\":\"Daily bread\",\"app_name\":\"Sandwich\",\"app_package\":\"com.telsatia.sandwich\",\"app_activity\":\".activity.MainActivity\"}");
			post(serverUrl, "{\"type\":2,\"message\":\"New filling\",\"app_name\":\"Sandwich\",\"app_package\":\"com.telsatia.sandwich\",\"app_activity\":\".activity.MainActivity\"}");

			startServiceAndPoll();
			List<Notification> shown = shadowOf(manager).getAllNotifications();
			assertEquals(2, shown.size());
			// Notification ids 1 and 2 are expected for the two posts, in order.
			Notification first = shadowOf(manager).getNotification(1);
			assertEquals("Sandwich", shadowOf(first).getContentTitle());
			assertEquals("Daily bread", shadowOf(first).getContentText());
			// The content intent targets app_package joined with app_activity.
			assertEquals("com.telsatia.sandwich.activity.MainActivity",
					shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
			assertEquals("New filling", shadowOf(shadowOf(manager).getNotification(2)).getContentText());
			// The poll must have stored a latest notification time above the default 0.
			assertTrue(app.getPreferences().getLatestNotificationTime() > 0);

			// Clears shown notifications so that a repeat would be visible.
			manager.cancelAll();
			// Advancing 24 hours triggers the next scheduled poll; nothing may reappear, since
			// both notifications were already shown.
			looper.idleFor(Duration.ofHours(24));
			awaitReschedule();
			assertEquals(0, shadowOf(manager).size());
		} finally {
			// The stub process is stopped and awaited even when an assertion fails.
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void serverDownReschedules() throws Exception {
		startServiceAndPoll();
		assertEquals(0, shadowOf(manager).size());
		// The next task's delay equals 24 hours measured from the current uptime clock.
		assertEquals(Duration.ofHours(24).toMillis(), looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
	}

	void startServiceAndPoll() throws Exception {
		// Starts the service with ACTION_LAUNCH, flags 0 and start id 1.
		Robolectric.buildService(YGNotificationService.class, new Intent(YGNotificationService.ACTION_LAUNCH)).create().startCommand(0, 1);
		// Advances looper time by 10 seconds so that work the service posted with a delay runs.
		looper.idleFor(Duration.ofSeconds(10));
		awaitReschedule();
	}

	// The service schedules its next poll once a request has answered or failed.
	void awaitReschedule() throws Exception {
		// Zero means nothing is scheduled yet; each round waits 100 ms for the HTTP thread, then
		// idles the looper to run its posted callback, for up to about 10 seconds.
		for (int i = 0; i < 100 && looper.getNextScheduledTaskTime().isZero(); i++) {
			Thread.sleep(100);
			looper.idle();
		}
	}

	static void post(String serverUrl, String json) throws Exception {
		// Retries the connection every 100 ms, up to 200 retries, while the stub JVM starts; any
		// other failure ends the test.
		for (int i = 0; ; i++) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + "/notifications").openConnection();
				// setDoOutput makes this a POST with the JSON as its body.
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(json.getBytes("utf-8"));
				}
				// getResponseCode sends the request and waits for the answer.
				assertEquals(200, conn.getResponseCode());
				return;
			} catch (java.net.ConnectException e) {
				if (i == 200) throw e;
				Thread.sleep(100);
			}
		}
	}
}
