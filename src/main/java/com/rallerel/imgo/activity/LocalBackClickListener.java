/*
 * A tap finishes the offline player activity at once; no position or state is saved here.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * 离线播放界面的返回按钮
 */
class LocalBackClickListener implements View.OnClickListener {

	final LocalPlayerActivity activity;

	LocalBackClickListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
