/*
 * A tap just finishes the live player activity; nothing is stopped or reported here first.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * 直播界面的返回按钮
 */
class LiveBackClickListener implements View.OnClickListener {

	final LivePlayerActivity activity;

	LiveBackClickListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
