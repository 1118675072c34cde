/*
 * Robolectric tests of the game screen and its content bridge. They build GameActivity, check its
 * two layouts, and connect to the bridge's loopback port with raw packets made of a 4-byte header,
 * a big-endian app id and JSON. They expect only a well-formed postOnFacebook for this app id to
 * start a share intent. Other tests cover the registered and unregistered posting paths and the
 * user-flow web page. Helpers poll with short sleeps and idle the main looper so work posted from
 * bridge threads gets to run.
 */
package com.telsatia.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telsatia.lib.R;
import com.telsatia.lib.service.YGLibraryBridgeService;
import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.sandwich.activity.GameActivity;
import com.telsatia.sandwich.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/**
	 * A well-formed post request; its single parameter becomes the shared text.
	 */
	static final String POST = "{\"method\":\"postOnFacebook\",\"params\":[\"I made a sandwich\"]}";

	YGApplication app = (YGApplication) RuntimeEnvironment.getApplication();

	@Test
	public void screenShowsLayoutsAndRunsBridge() throws Exception {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// Two children: the loading layout and the feed overlay added over it.
		assertEquals(2, content.getChildCount());

		int port = awaitReady(game.mBridgeService);
		Field channel = YGLibraryBridgeService.class.getDeclaredField("mServerSocketChannel");
		channel.setAccessible(true);
		// Reads the private server channel by reflection to check that it listens only on a
		// loopback address.
		assertTrue(((ServerSocketChannel) channel.get(game.mBridgeService)).socket().getInetAddress().isLoopbackAddress());
		Socket client = new Socket("localhost", port);
		// Waits up to 100 × 50 ms for a reader thread to appear after the connection.
		for (int i = 0; i < 100 && !readerRunning(); i++) Thread.sleep(50);
		client.close();
		// Closing the client must let the reader thread end.
		for (int i = 0; i < 100 && readerRunning(); i++) Thread.sleep(50);
		assertFalse("reader goes on after the content closed", readerRunning());
		controller.destroy();
		// After destroy, connections are retried until one is refused; the assert fails once 100
		// retries have all connected.
		for (int i = 0; ; i++) {
			try {
				new Socket("localhost", port).close();
				Thread.sleep(50);
			} catch (ConnectException e) {
				break;
			}
			assertTrue("bridge still open", i < 100);
		}
	}

	@Test
	public void bridgeDeliversRequestsAndRefusesOthers() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		int port = awaitReady(game.mBridgeService);
		// Each of these four packets breaks one rule (header, app id, complete JSON, known method
		// name), and none of them may start an activity.
		send(port, "abcd", app.getAppId(), POST);
		send(port, "ygpf", app.getAppId() + 1, POST);
		send(port, "ygpf", app.getAppId(), "{\"method\":\"postOnFacebook\",");
		send(port, "ygpf", app.getAppId(), "{\"method\":\"noSuchMethod\",\"params\":[\"x\"]}");
		// Gives the bridge time to consume them before the next connection.
		Thread.sleep(300);
		// another app's post that fills the reader's buffer, then ours on the same connection
		String longPost = POST.replace("I made a sandwich", "x".repeat(2040 - POST.length() + 17));
		// Both packets go over one socket, so our post follows the long one directly in the same
		// stream.
		send(port, packet("ygpf", app.getAppId() + 1, longPost), packet("ygpf", app.getAppId(), POST));

		// The first started activity must be the share for our post.
		Intent share = awaitStarted(game);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("I made a sandwich", share.getStringExtra(Intent.EXTRA_TEXT));
		// Waits and idles again so that any late share from the refused packets would show up.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one activity was started across all six packets.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void unregisteredPostWaitsForUserFlow() {
		Robolectric.buildActivity(MainActivity.class).setup();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Clears activities started during setup so that only the post's effects are seen.
		shadowOf(game).clearNextStartedActivities();
		postOnFacebook(game);

		// With no registered player, the test expects the post to open the user flow for a result,
		// with request code 102 and flow nuf_fb, instead of sharing.
		IntentForResult flow = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(102, flow.requestCode);
		assertEquals(YGUserFlowActivity.class.getName(), flow.intent.getComponent().getClassName());
		assertEquals("nuf_fb", flow.intent.getStringExtra(YGUserFlowActivity.EXTRA_FLOW));
		// startActivityForResult is also recorded as a plain start, so that queue holds the flow
		// intent and nothing else.
		assertEquals(flow.intent, shadowOf(game).getNextStartedActivity());
		assertNull(shadowOf(game).getNextStartedActivity());

		// Once the flow returns, even canceled, the held post is shared; a second result finds
		// nothing left to share.
		shadowOf(game).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
		assertEquals("I made a sandwich", shadowOf(game).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		shadowOf(game).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void registeredPostGoesAtOnce() {
		// The test expects that after this broadcast with yoink id 42 the post skips the user flow
		// and shares at once.
		app.sendBroadcast(new Intent("com.telsatia.lib.intent.action.UPDATE_PLAYER_INFO").putExtra("YoinkId", 42));
		Robolectric.buildActivity(MainActivity.class).setup();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		shadowOf(game).clearNextStartedActivities();
		postOnFacebook(game);
		assertEquals(Intent.ACTION_SEND, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void userFlowLoadsPageAndBackReturns() {
		Intent intent = new Intent(app, YGUserFlowActivity.class).putExtra(YGUserFlowActivity.EXTRA_FLOW, "nuf_fb");
		YGUserFlowActivity flow = Robolectric.buildActivity(YGUserFlowActivity.class, intent).setup().get();
		WebView web = (WebView) flow.findViewById(R.id.wv_contents);
		// The loaded URL is the server URL, a slash, and the flow name.
		assertEquals(app.getServerUrl() + "/nuf_fb", shadowOf(web).getLastLoadedUrl());
		// A back press must finish the screen.
		flow.onBackPressed();
		assertTrue(flow.isFinishing());
	}

	static boolean readerRunning() {
		// Detects the bridge reader as any live thread whose class name ends with $RequestReader.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith("$RequestReader"));
	}

	static void postOnFacebook(GameActivity game) {
		// Calls the listener directly with no writer, then idles the main looper so the
		// runOnUiThread work has run.
		game.onContentStatusChanged(new ContentsStatusEvent(null, ContentsStatusEvent.METHOD_POST_ON_FACEBOOK, "",
				new JSONArray().put("I made a sandwich")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int awaitReady(YGLibraryBridgeService bridge) throws InterruptedException {
		// Polls for up to 5 seconds before asserting readiness.
		for (int i = 0; i < 100 && !bridge.isReady(); i++) Thread.sleep(50);
		assertTrue(bridge.isReady());
		return bridge.getPort();
	}

	static void send(int port, String header, int appId, String json) throws Exception {
		send(port, packet(header, appId, json));
	}

	/**
	 * Packet layout: the header bytes, then writeInt's 4-byte big-endian app id, then the JSON
	 * bytes with no length prefix or terminator.
	 */
	static byte[] packet(String header, int appId, String json) throws Exception {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(packet);
		out.write(header.getBytes("utf-8"));
		out.writeInt(appId);
		out.write(json.getBytes("utf-8"));
		return packet.toByteArray();
	}

	static void send(int port, byte[]... packets) throws Exception {
		// Try-with-resources closes the socket after writing, which ends the connection on the
		// bridge side.
		try (Socket socket = new Socket("localhost", port)) {
			for (byte[] packet : packets) socket.getOutputStream().write(packet);
		}
	}

	static Intent awaitStarted(Activity activity) throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 100 && started == null; i++) {
			// Each round sleeps, idles the main looper so runOnUiThread tasks from the reader run,
			// then takes the next started activity; the result is null after about 5 seconds.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}
}
