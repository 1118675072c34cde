/*
 * Launcher base. On creation it registers itself with YGApplication as the base activity and
 * starts the game activity that the subclass names. openUserFlow lets another activity start the
 * subclass's user-flow screen with a flow name and receive its result.
 */
package com.telsatia.lib.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

//앱의 시작 액티비티. 앱에 자신을 등록하고 게임 액티비티를 띄운다.
public abstract class YGBaseActivity extends Activity
{
	/**
	 * Request code that callers see in onActivityResult for user-flow results.
	 */
	public static final int REQUEST_USER_FLOW = 102;
	
	protected abstract Class<?> getGameActitity();
	protected abstract Class<?> getUserFlowActitity();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((YGApplication)getApplication()).setBaseActivity(this);
		startActivity(new Intent(this, getGameActitity()));
	}
	
	//caller 가 유저 플로우 화면을 띄우고 결과를 요청 코드 102로 받는다.
	public void openUserFlow(Activity caller, String flow)
	{
		Intent intent = new Intent(caller, getUserFlowActitity());
		intent.putExtra(YGUserFlowActivity.EXTRA_FLOW, flow);
		// The result goes back to caller, not to this activity.
		caller.startActivityForResult(intent, REQUEST_USER_FLOW);
	}
}
