/*
 * Hosts AIR game content. onCreate lets the subclass pick two layout ids, shows the loading layout
 * with the feed overlay on top, opens a YGLibraryBridgeService for the application's app id, and
 * offers to install the com.adobe.air runtime when the package manager does not know it. The
 * bridge calls onContentStatusChanged from its own thread; the request is moved to the UI thread,
 * and a post request is shared as plain text. The bridge is stopped when the activity is
 * destroyed.
 */
package com.telsatia.lib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.telsatia.lib.R;
import com.telsatia.lib.service.YGLibraryBridgeService;
import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.lib.widget.ContentsStatusListener;

import org.json.JSONArray;

//AIR 게임 콘텐츠를 감싸는 화면. 로딩 화면과 피드 오버레이를 보이고 콘텐츠 브리지를 연다.
public abstract class YGAIRGameActivity extends Activity implements ContentsStatusListener
{
	/**
	 * Used both for the installed-package check and for the market link.
	 */
	public static final String AIR_PACKAGE = "com.adobe.air";
	
	protected int mLoadingScreenBG;			//로딩 화면 레이아웃
	protected int mID_LAYOUT_FEED_SCREEN;	//피드 오버레이 레이아웃
	protected YGLibraryBridgeService mBridgeService = null;
	
	//화면을 만들기 전에 레이아웃 아이디를 정한다.
	protected abstract void setLayoutResourceIds();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView because both ids are read right after; if the subclass
		// sets neither, they stay 0.
		setLayoutResourceIds();
		setContentView(mLoadingScreenBG);
		// The overlay is added beside the loading layout, so the content frame ends up with two
		// children and the loading view lies underneath.
		addContentView(getLayoutInflater().inflate(mID_LAYOUT_FEED_SCREEN, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Throws ClassCastException unless the application class extends YGApplication.
		YGApplication application = (YGApplication)getApplication();
		mBridgeService = new YGLibraryBridgeService(this, application.getAppId());
		
		try
		{
			// getPackageInfo throws NameNotFoundException only when the runtime is absent; an
			// installed runtime skips the dialog.
			getPackageManager().getPackageInfo(AIR_PACKAGE, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			showAIRInstallDialog();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mBridgeService.stopTask();
	}
	
	//AIR 런타임 설치를 묻는다. 설치하면 그 시간을 남긴다.
	private void showAIRInstallDialog()
	{
		// The no button has no listener, so it only closes the dialog.
		new AlertDialog.Builder(this)
			.setTitle(R.string.air_dlg_title)
			.setMessage(R.string.air_dlg_text_install)
			.setPositiveButton(R.string.air_dlg_yes, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					((YGApplication)getApplication()).getPreferences().setLastAIRInstallerTime(System.currentTimeMillis());
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AIR_PACKAGE)));
				}
			})
			.setNegativeButton(R.string.air_dlg_no, null)
			.show();
	}
	
	//브리지의 읽기 스레드에서 불린다. UI 스레드에서 처리한다.
	@Override
	public void onContentStatusChanged(final ContentsStatusEvent event)
	{
		// runOnUiThread runs the work at once when already on the UI thread and posts it
		// otherwise, so starting activities always happens there.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Any other id, including 0 for an unknown method name, is ignored.
				if (event.getMethodId() == ContentsStatusEvent.METHOD_POST_ON_FACEBOOK)
				{
					onPostOnFacebook(event);
				}
			}
		});
	}
	
	//Facebook SDK 대신 안드로이드 공유 인텐트로 글을 올린다.
	protected void onPostOnFacebook(ContentsStatusEvent event)
	{
		JSONArray params = event.getParams();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// With no params the text is empty; optString(0) also gives an empty string when the array
		// is empty.
		intent.putExtra(Intent.EXTRA_TEXT, params == null ? "" : params.optString(0));
		startActivity(intent);
	}
}
