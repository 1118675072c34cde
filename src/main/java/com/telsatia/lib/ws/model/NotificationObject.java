/*
 * Wraps one JSON notification record, stored as the inherited jsonObj, and reads each field
 * straight from it on every getter call, so changes to that object show up in later reads.
 */
package com.telsatia.lib.ws.model;

import com.telsatia.lib.ws.response.WSResultObject;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationObject extends WSResultObject {

	/**
	 * Values getType() may return; a missing or non-numeric type reads as 0 through optInt, which
	 * matches neither constant.
	 */
	public static final int NOTIFICATION_TYPE_SYSTEM = 1;
	public static final int NOTIFICATION_TYPE_APP = 2;

	public static final String NOTIFICATION_ID_KEY = "id";
	public static final String TYPE_KEY = "type";
	public static final String MESSAGE_KEY = "message";
	public static final String APP_NAME_KEY = "app_name";
	public static final String APP_PACKAGE_KEY = "app_package";
	public static final String APP_ACTIVITY_KEY = "app_activity";
	public static final String ICON_URL_KEY = "icon_url";
	public static final String TIME_CREATED_KEY = "create_time";

	public NotificationObject(JSONObject jsonObj) {
		super(jsonObj);
	}

	public NotificationObject(String jsonString) throws JSONException {
		super(jsonString);
	}

	public int getId() {
		return jsonObj.optInt(NOTIFICATION_ID_KEY);
	}

	public int getType() {
		return jsonObj.optInt(TYPE_KEY);
	}

	public String getMessage() {
		// isNull is true both for an absent key and for JSON null, so either case returns Java
		// null.
		return jsonObj.isNull(MESSAGE_KEY) ? null : jsonObj
				.optString(MESSAGE_KEY);
	}

	public String getAppName() {
		return jsonObj.isNull(APP_NAME_KEY) ? null : jsonObj
				.optString(APP_NAME_KEY);
	}

	public String getAppPackageName() {
		return jsonObj.isNull(APP_PACKAGE_KEY) ? null : jsonObj
				.optString(APP_PACKAGE_KEY);
	}

	public String getAppActivityName() {
		return jsonObj.isNull(APP_ACTIVITY_KEY) ? null : jsonObj
				.optString(APP_ACTIVITY_KEY);
	}

	public String getIconUrl() {
		return jsonObj.isNull(ICON_URL_KEY) ? null : jsonObj
				.optString(ICON_URL_KEY);
	}

	// The stored value is in seconds; returned in milliseconds
	public long getTimeCreated() {
		// optLong makes the product a long, so 90 seconds becomes 90000 milliseconds; a missing
		// key gives 0.
		return 1000 * jsonObj.optLong(TIME_CREATED_KEY);
	}
}
