/*
 * Wraps a JSON array of leaderboard entries and builds a new LeaderboardScoreObject for an index
 * on each get call.
 */
package com.telsatia.lib.ws.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardScoreArray {

	private JSONArray jsonArray;

	public LeaderboardScoreArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public int length() {
		return jsonArray.length();
	}

	// An entry that is not a JSON object gives null.
	public LeaderboardScoreObject get(int index) {
		// optJSONObject also returns null for an index outside the array.
		JSONObject obj = jsonArray.optJSONObject(index);
		return obj == null ? null : new LeaderboardScoreObject(obj);
	}
}
