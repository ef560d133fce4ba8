/*
 * At the end of playback the play/pause button shows the play icon and the replay view is laid
 * over the player; LocalReplayClickListener removes it again.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnCompletionListener;

/**
 * 播放完毕，显示重播
 */
class LocalCompletionListener implements OnCompletionListener {

	final LocalPlayerActivity activity;

	LocalCompletionListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaControl player) {
		activity.playPauseButton.setImageResource(R.drawable.selector_fullscreen_player_play);
		activity.player.addCustomView(activity.replayView);
	}

}
