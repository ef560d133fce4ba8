/*
 * Keeps the play/pause button in step with the player: a pause shows the play icon, and
 * LocalStartListener restores the pause icon.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.OnPauseListener;

class LocalPauseListener implements OnPauseListener {

	final LocalPlayerActivity activity;

	LocalPauseListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPause() {
		activity.playPauseButton.setImageResource(R.drawable.selector_fullscreen_player_play);
	}

}
