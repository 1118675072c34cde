/*
 * Wraps a JSON array of notifications and builds a NotificationObject for an index on each get
 * call.
 */
package com.telsatia.lib.ws.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationArray {

	private JSONArray jsonArray;

	public NotificationArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}

	public int length() {
		return jsonArray.length();
	}

	// An entry that is not a JSON object gives null.
	public NotificationObject get(int index) {
		// An out-of-range index also gives null.
		JSONObject obj = jsonArray.optJSONObject(index);
		return obj == null ? null : new NotificationObject(obj);
	}
}
