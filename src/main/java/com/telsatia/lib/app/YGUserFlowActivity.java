/*
 * Shows a web page for a user flow: the flow name from the intent is appended to the application's
 * server URL and loaded in the screen's WebView.
 */
package com.telsatia.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telsatia.lib.R;

//유저 플로우(가입, 로그인 등) 웹 화면. 뒤로 가기로 호출한 화면에 돌아간다.
public class YGUserFlowActivity extends Activity
{
	public static final String EXTRA_FLOW = "flow";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_contents_screen);
		
		String flow = getIntent().getStringExtra(EXTRA_FLOW);
		String serverUrl = ((YGApplication)getApplication()).getServerUrl();
		WebView webView = (WebView)findViewById(R.id.wv_contents);
		// For flow nuf_fb this loads serverUrl + "/nuf_fb"; a missing extra puts the text null
		// after the slash.
		webView.loadUrl(serverUrl + "/" + flow);
	}
}
