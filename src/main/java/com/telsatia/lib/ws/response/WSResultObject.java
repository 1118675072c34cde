/*
 * Base for web-service result wrappers; it keeps the parsed JSON object for subclasses to read.
 */
package com.telsatia.lib.ws.response;

import org.json.JSONException;
import org.json.JSONObject;

//웹서비스 응답 객체의 기본 클래스
public class WSResultObject
{
	protected JSONObject jsonObj;

	public WSResultObject(JSONObject jsonObj)
	{
		this.jsonObj = jsonObj;
	}

	public WSResultObject(String jsonString) throws JSONException
	{
		// Text that is not a JSON object throws JSONException here.
		this(new JSONObject(jsonString));
	}
}
