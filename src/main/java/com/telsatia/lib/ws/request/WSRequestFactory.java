/*
 * Builds WSRequest objects whose URLs are paths under the server URL given at construction.
 */
package com.telsatia.lib.ws.request;

//서버 URL 아래의 웹서비스 요청을 만든다.
public class WSRequestFactory
{
	private String mServerUrl;
	
	public WSRequestFactory(String serverUrl)
	{
		mServerUrl = serverUrl;
	}
	
	public WSRequest createRequestGetNotifications(WSRequest.IWSRequestCallback callback)
	{
		// The URL is the server URL followed by /notifications, the same path that
		// NotificationServiceTest posts to.
		return new WSRequest(mServerUrl + "/notifications", callback);
	}
}
