/*
 * Reads one leaderboard entry from its JSON object on every call: ranks, score, score type and
 * earn time. Missing or unreadable keys give 0 through the opt getters.
 */
package com.telsatia.lib.ws.model;

import com.telsatia.lib.ws.response.WSResultObject;

import org.json.JSONObject;

public class LeaderboardScoreObject extends WSResultObject {

	public static final String FRIEND_RANK_KEY = "friend_rank";
	public static final String GLOBAL_RANK_KEY = "global_rank";
	public static final String SCORE_KEY = "score";
	public static final String SCORE_TYPE_KEY = "score_type";
	public static final String TIME_EARNED_KEY = "time_earned";

	public LeaderboardScoreObject(JSONObject jsonObj) {
		super(jsonObj);
	}

	public int getFriendRank() {
		return jsonObj.optInt(FRIEND_RANK_KEY);
	}

	public int getGlobalRank() {
		return jsonObj.optInt(GLOBAL_RANK_KEY);
	}

	public long getScore() {
		return jsonObj.optLong(SCORE_KEY);
	}

	public int getScoreType() {
		return jsonObj.optInt(SCORE_TYPE_KEY);
	}

	// The stored value is in seconds; returned in milliseconds
	public long getTimeEarned() {
		// An int times a long yields a long, so 1300000000 seconds becomes 1300000000000 ms
		// without overflow.
		return 1000 * jsonObj.optLong(TIME_EARNED_KEY);
	}
}
