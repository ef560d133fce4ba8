/*
 * Delegates to onBackPressed, so this button always does whatever the activity's back handling
 * does.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * 频道管理的返回按钮，与返回键一样保存频道后退出。
 */
class BackClickListener implements View.OnClickListener {
	final ChannelManagementAcitivity activity;

	BackClickListener(ChannelManagementAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
