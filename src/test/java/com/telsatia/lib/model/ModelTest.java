/*
 * Checks that web-service JSON turns into model objects: a Player built from a PlayerObject record
 * with two scores and one non-object entry, and a NotificationObject parsed from text. Both checks
 * confirm that timestamps given in seconds come out as milliseconds.
 */
package com.telsatia.lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telsatia.lib.ws.model.NotificationObject;
import com.telsatia.lib.ws.model.PlayerObject;

import org.json.JSONObject;
import org.junit.Test;

public class ModelTest {

	@Test
	public void playerFromWebServiceRecord() throws Exception {
		// The string "not a score" in scores is not an object, so LeaderboardScoreArray.get
		// returns null for it; the player is expected to keep only the two real scores.
		Player player = new Player(new PlayerObject(new JSONObject("{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"nickname\":\"Bun\","
				+ "\"photo_url1\":\"p1\",\"photo_url2\":\"p2\",\"yoink_id\":42,\"server_time\":1300000200,\"scores\":["
				+ "{\"score_type\":12,\"score\":900,\"friend_rank\":2,\"global_rank\":30,\"time_earned\":1300000000},"
				+ "\"not a score\","
				+ "{\"score_type\":15,\"score\":5000,\"friend_rank\":1,\"global_rank\":7,\"time_earned\":1300000100}]}")));
		assertEquals("Ann", player.getFirstName());
		assertEquals("Lee", player.getLastName());
		assertEquals("Bun", player.getNickname());
		assertEquals("p1", player.getPhotoUrl1());
		assertEquals("p2", player.getPhotoUrl2());
		assertEquals(42, player.getYoinkId());
		// server_time 1300000200 seconds times 1000.
		assertEquals(1300000200000L, player.getServerTime());
		assertEquals(2, player.getScores().size());
		// Scores are looked up by score type, 12 and 15 here.
		Score easy = player.getScore(12);
		assertEquals(900, easy.getScore());
		assertEquals(2, easy.getFriendRank());
		assertEquals(30, easy.getGlobalRank());
		// time_earned 1300000000 seconds becomes 1300000000000 ms.
		assertEquals(1300000000000L, easy.getCreatedTime());
		Score endless = player.getScore(15);
		assertEquals(5000, endless.getScore());
		assertEquals(7, endless.getGlobalRank());
		assertEquals(1300000100000L, endless.getCreatedTime());
	}

	@Test
	public void notificationFromJson() throws Exception {
		NotificationObject notification = new NotificationObject("{\"id\":3,\"type\":2,\"message\":\"Hi\",\"app_name\":\"Sandwich\","
				+ "\"app_package\":\"com.telsatia.sandwich\",\"app_activity\":\".activity.MainActivity\",\"icon_url\":null,\"create_time\":1300000000}");
		assertEquals(3, notification.getId());
		assertEquals(2, notification.getType());
		assertEquals("Hi", notification.getMessage());
		assertEquals("Sandwich", notification.getAppName());
		assertEquals("com.telsatia.sandwich", notification.getAppPackageName());
		assertEquals(".activity.MainActivity", notification.getAppActivityName());
		// icon_url is JSON null, which must read as null rather than as text.
		assertNull(notification.getIconUrl());
		// create_time is given in seconds and multiplied by 1000.
		assertEquals(1300000000000L, notification.getTimeCreated());
	}
}
