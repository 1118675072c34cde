package com.telsatia.sandwich.activity;

import android.content.Intent;

import com.telsatia.lib.app.YGAIRGameActivity;
import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.app.YGBaseActivity;
import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.sandwich.R;

/**
 * Game Activity class that handles execution of game-related stuff
 *
 */
public class GameActivity extends YGAIRGameActivity {

	@Override
	protected void setLayoutResourceIds() {
		this.mLoadingScreenBG = R.layout.splash_screen;
		this.mID_LAYOUT_FEED_SCREEN = R.layout.feed_overlay_screen;
	}


	// Facebook post held back until the user flow returns
	ContentsStatusEvent meventFBPost = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			// The user flow's result replays the post held back by onPostOnFacebook.
			case YGBaseActivity.REQUEST_USER_FLOW:
				if ( meventFBPost != null ) {
					super.onPostOnFacebook(meventFBPost);
					// Cleared so the held post is sent at most once.
					meventFBPost = null;
				}
				break;

		}
	}


	/**
	 * A post goes straight through only when isRegisteredPlayer() returns 2. Otherwise the event
	 * is held and the "nuf_fb" user flow opens first. Without a base activity, the post proceeds
	 * at once.
	 */
	@Override
	protected void onPostOnFacebook(ContentsStatusEvent event) {
		final YGApplication app = (YGApplication) this.getApplication();
		boolean lDisableFB = (app.isRegisteredPlayer() != 2);

		if (lDisableFB) {
			meventFBPost = event;
			YGBaseActivity baseAct = app.getBaseActivity();
			if ( baseAct != null ) {
				baseAct.openUserFlow(this, "nuf_fb");
			} else {
				super.onPostOnFacebook(event);
			}
		} else {
			super.onPostOnFacebook(event);
		}
	}
}
