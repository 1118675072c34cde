/*
 * Checks under Robolectric that the Sandwich app starts and that its configuration getters resolve
 * to real resources. The launch test builds MainActivity with the package's launcher intent and
 * expects GameActivity to be started next and MainActivity to be held as the application's base
 * activity. The configuration test compares the getters with string resources, walks each
 * leaderboard metadata row checking its entries point at resources of the expected kind, then
 * reads a byte from each default raw resource.
 */
package com.telsatia.sandwich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;

import com.telsatia.lib.app.YGApplication;
import com.telsatia.sandwich.activity.GameActivity;
import com.telsatia.sandwich.activity.MainActivity;
import com.telsatia.sandwich.app.SandwichApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	// Starts the app as the launcher does: the manifest's launcher intent for this package.
	@Test
	public void launcherStartsGame() {
		YGApplication app = (YGApplication) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		// setup runs create, start, resume and visible, so whatever MainActivity starts during
		// those steps is already recorded on its shadow.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// This gives the earliest started intent not yet read, so GameActivity must be the first
		// activity MainActivity starts.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertSame(main, app.getBaseActivity());
	}

	@Test
	public void configurationResolves() throws Exception {
		SandwichApplication app = (SandwichApplication) RuntimeEnvironment.getApplication();
		Resources res = app.getResources();
		assertEquals("Sandwich", app.getAppName());
		assertEquals(res.getString(R.string.app_tag), app.getAppTag());
		// app_id is kept as a string resource, so it is parsed before comparing with the int
		// getter.
		assertEquals(Integer.parseInt(res.getString(R.string.app_id)), app.getAppId());
		assertEquals(res.getString(R.string.admob_id), app.getAdMobId());

		int[][] types = app.getLeaderboardTypeMetaData();
		// One row per leaderboard type, and the first row holds the default type.
		assertEquals(app.getNumLeaderboardType(), types.length);
		assertEquals(app.getDefaultLeaderboardType(), types[0][0]);
		// Column 0 holds the type value; 1 and 7 are strings, 2 and 4 view ids, 5 and 6 drawables.
		for (int[] row : types) {
			assertNotNull(res.getString(row[1]));
			assertEquals("id", res.getResourceTypeName(row[2]));
			assertEquals("id", res.getResourceTypeName(row[4]));
			assertNotNull(res.getDrawable(row[5]));
			assertNotNull(res.getDrawable(row[6]));
			assertNotNull(res.getString(row[7]));
		}
		for (int raw : new int[] { app.getDefaultAppConfigResId(), app.getDefaultFeedsResId(), app.getDefaultLeaderboardResId() }) {
			// read returns -1 only at end of stream, so each default raw resource must be
			// non-empty; an unknown id throws instead.
			assertNotEquals(-1, res.openRawResource(raw).read());
		}
	}
}
