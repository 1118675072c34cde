/*
 * Reads a player record from its JSON object: names, nickname, photo URLs, yoink id, server time
 * and an optional score list. String getters return null for absent or JSON-null keys. Numbers
 * default to 0, and server time is converted from seconds to milliseconds.
 */
package com.telsatia.lib.ws.model;

import com.telsatia.lib.ws.response.WSResultObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerObject extends WSResultObject {

	public static final String FIRST_NAME_KEY = "first_name";
	public static final String LAST_NAME_KEY = "last_name";
	public static final String NICKNAME_KEY = "nickname";
	public static final String PHOTO_URL1_KEY = "photo_url1";
	public static final String PHOTO_URL2_KEY = "photo_url2";
	public static final String YOINK_ID_KEY = "yoink_id";
	public static final String SCORES_KEY = "scores";
	public static final String SERVER_TIME_KEY = "server_time";

	public PlayerObject(JSONObject jsonObj) {
		super(jsonObj);
	}

	public String getFirstName() {
		// isNull is true both for a missing key and for JSON null, so either gives null instead of
		// whatever string optString would return.
		return jsonObj.isNull(FIRST_NAME_KEY) ? null : jsonObj
				.optString(FIRST_NAME_KEY);
	}

	public String getLastName() {
		return jsonObj.isNull(LAST_NAME_KEY) ? null : jsonObj
				.optString(LAST_NAME_KEY);
	}

	public String getNickName() {
		return jsonObj.isNull(NICKNAME_KEY) ? null : jsonObj
				.optString(NICKNAME_KEY);
	}

	public String getPhotoUrl1() {
		return jsonObj.isNull(PHOTO_URL1_KEY) ? null : jsonObj
				.optString(PHOTO_URL1_KEY);
	}

	public String getPhotoUrl2() {
		return jsonObj.isNull(PHOTO_URL2_KEY) ? null : jsonObj
				.optString(PHOTO_URL2_KEY);
	}

	public int getYoinkId() {
		// An absent id reads as 0, the same value a player has before registration.
		return jsonObj.optInt(YOINK_ID_KEY);
	}

	public long getServerTime() {
		// A server_time of 1300000200 becomes 1300000200000.
		return 1000 * jsonObj.optLong(SERVER_TIME_KEY);
	}

	// Null when the record holds no score list.
	public LeaderboardScoreArray getScores() {
		// optJSONArray gives null for a missing key or for a value that is not an array.
		JSONArray scores = jsonObj.optJSONArray(SCORES_KEY);
		return scores == null ? null : new LeaderboardScoreArray(scores);
	}
}
