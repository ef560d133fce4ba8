/*
 * Writes each buffering percentage the player reports into the activity's buffering text, so the
 * text is rewritten on every callback.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;

/**
 * 缓冲视图上的百分比
 */
class LiveBufferingViewCallback implements ImgoPlayer.OnBufferingListener {

	final LivePlayerActivity activity;

	LiveBufferingViewCallback(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBuffering(int percent) {
		// e.g. 45 shows the loading text followed by "45%"
		activity.bufferingText.setText(activity.getString(R.string.player_loading) + percent + "%");
	}

}
