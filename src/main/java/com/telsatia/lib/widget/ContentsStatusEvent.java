/*
 * Carries one request that content sent over the bridge: a numeric method id from MethodMap, a raw
 * string, JSON parameters and the stream for replies. Listeners switch on getMethodId and read
 * getParams.
 */
package com.telsatia.lib.widget;

import java.io.DataOutputStream;
import java.util.HashMap;

import org.json.JSONArray;

//콘텐츠가 브리지로 보낸 요청 하나
public class ContentsStatusEvent
{
	public static final int METHOD_POST_ON_FACEBOOK = 1;
	
	private DataOutputStream	mWriter;	//콘텐츠로 응답을 보낼 스트림
	private int					mMethodId;
	private String				mString;
	private JSONArray			mParams;
	
	public ContentsStatusEvent(DataOutputStream writer, int methodId, String string, JSONArray params)
	{
		mWriter = writer;
		mMethodId = methodId;
		mString = string;
		mParams = params;
	}
	
	public int getMethodId()
	{
		return mMethodId;
	}
	
	public JSONArray getParams()
	{
		return mParams;
	}
	
	//메소드 이름을 아이디로 바꾼다. 모르는 이름은 0.
	public static class MethodMap
	{
		/**
		 * Filled once when the class loads and only read afterwards.
		 */
		private static final HashMap<String, Integer> sMethods = new HashMap<String, Integer>();
		static
		{
			sMethods.put("postOnFacebook", METHOD_POST_ON_FACEBOOK);
		}
		
		public static int get(String method)
		{
			Integer methodId = sMethods.get(method);
			// An unknown name such as noSuchMethod maps to 0, which matches no METHOD_ constant.
			return methodId == null ? 0 : methodId;
		}
	}
}
