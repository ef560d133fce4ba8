/*
 * Undoes LocalCompletionListener: the replay view comes off the player and playback starts again.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * 播放完毕后重播
 */
class LocalReplayClickListener implements View.OnClickListener {

	final LocalPlayerActivity activity;

	LocalReplayClickListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.player.removeView(activity.replayView);
		// a completed video starts again from the beginning
		activity.player.play();
	}

}
