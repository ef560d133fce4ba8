/*
 * A double tap toggles on the player's own state: it pauses if the player reports playing, and
 * otherwise calls play.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;

/**
 * 双击暂停或继续播放
 */
class LocalDoubleClickListener implements ImgoPlayer.OnDoubleClickListener {

	final LocalPlayerActivity activity;

	LocalDoubleClickListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDoubleClick() {
		if (activity.player.isPlaying()) {
			activity.player.pause();
		} else {
			activity.player.play();
		}
	}

}
