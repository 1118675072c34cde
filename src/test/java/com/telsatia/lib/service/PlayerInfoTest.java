/*
 * Exercises, under Robolectric, the player-info broadcasts: an update broadcast that stores token,
 * device id and player, and a request broadcast that is answered with an update carrying those
 * values. Every intent goes through broadcast, which drains the main looper so receivers have run
 * before the assertions read Preferences, the application's player or the list of sent broadcasts.
 * The tests also pin that the answer stops reaching a package once its requested permissions are
 * cleared, and that a second update keeps the stored token and device id while its YoinkId extra
 * sets the id.
 */
package com.telsatia.lib.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.telsatia.lib.app.Preferences;
import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.model.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerInfoTest {

	static final String UPDATE = "com.telsatia.lib.intent.action.UPDATE_PLAYER_INFO";
	static final String REQUEST = "com.telsatia.lib.intent.action.REQUEST_PLAYER_INFO";

	YGApplication app = (YGApplication) RuntimeEnvironment.getApplication();

	void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper; idling it runs every pending
		// receiver, including any answer those receivers broadcast, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateStoresPlayerFromTokenAndRequestAnswers() {
		// No YoinkId extra is sent, so the id 42 asserted below can only come from the part of the
		// token before the bar.
		broadcast(new Intent(UPDATE).putExtra("YoinkToken", "42|abc").putExtra("Nickname", "Bun").putExtra("DeviceId", "dev-1"));

		// A fresh Preferences on the same context reads what was persisted, so these checks cover
		// storage and not only memory.
		Preferences prefs = new Preferences(app);
		assertEquals("42|abc", prefs.getYoinkToken());
		assertEquals("dev-1", prefs.getDeviceId());
		Player saved = prefs.loadPlayer();
		assertEquals(42, saved.getYoinkId());
		assertEquals("Bun", saved.getNickname());
		// The application's in-memory player must be refreshed as well as the stored copy.
		assertEquals(42, app.getPlayer().getYoinkId());

		broadcast(new Intent(REQUEST));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The shadow keeps every intent sent through the app, including the update sent above, so
		// the answer is taken as the last one.
		Intent answer = sent.get(sent.size() - 1);
		assertEquals(UPDATE, answer.getAction());
		assertEquals("42|abc", answer.getStringExtra("YoinkToken"));
		assertEquals(42, answer.getIntExtra("YoinkId", 0));
		assertEquals("Bun", answer.getStringExtra("Nickname"));
		assertEquals("dev-1", answer.getStringExtra("DeviceId"));
	}

	/**
	 * A receiver registered by this app stands in for a listener; the first request proves it
	 * hears the answer before the permissions are removed.
	 */
	@Test
	public void answerMissesAppsWithoutThePermission() {
		List<Intent> heard = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, new IntentFilter(UPDATE));
		broadcast(new Intent(REQUEST));
		assertEquals(1, heard.size());

		// With no permission requested by the package, the next answer must not reach the
		// receiver, so the count stays at 1.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions = new String[0];
		broadcast(new Intent(REQUEST));
		assertEquals(1, heard.size());
	}

	/**
	 * The first update stores 42|abc and dev-1; the second brings other values and an explicit
	 * YoinkId of 99.
	 */
	@Test
	public void yoinkIdExtraWinsAndStoredValuesStay() {
		broadcast(new Intent(UPDATE).putExtra("YoinkToken", "42|abc").putExtra("DeviceId", "dev-1"));
		broadcast(new Intent(UPDATE).putExtra("YoinkToken", "7|xyz").putExtra("YoinkId", 99).putExtra("DeviceId", "dev-2"));

		Preferences prefs = new Preferences(app);
		// Token and device id keep the first update's values although the second carried 7|xyz and
		// dev-2.
		assertEquals("42|abc", prefs.getYoinkToken());
		assertEquals("dev-1", prefs.getDeviceId());
		// The id comes from the YoinkId extra, 99, rather than from 7 in the second token or 42 in
		// the first.
		assertEquals(99, prefs.loadPlayer().getYoinkId());
	}
}
