/*
 * Supplies the base startup screen with the classes it uses as its game activity and as its user
 * flow activity.
 */
package com.telsatia.sandwich.activity;

import com.telsatia.lib.app.YGBaseActivity;
import com.telsatia.lib.app.YGUserFlowActivity;

/**
 * Startup screen for the application
 *
 */
public class MainActivity extends YGBaseActivity {

	@Override
	protected Class<?> getGameActitity() {
		return GameActivity.class;
	}

	@Override
	protected Class<?> getUserFlowActitity() {
		return YGUserFlowActivity.class;
	}
}
