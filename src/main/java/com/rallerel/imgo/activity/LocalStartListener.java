/*
 * Whenever the player starts, the play/pause button shows the pause icon. This is the counterpart
 * of LocalPauseListener and LocalCompletionListener, which set the play icon.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.OnStartListener;

class LocalStartListener implements OnStartListener {

	final LocalPlayerActivity activity;

	LocalStartListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.playPauseButton.setImageResource(R.drawable.selector_fullscreen_player_pause);
	}

}
