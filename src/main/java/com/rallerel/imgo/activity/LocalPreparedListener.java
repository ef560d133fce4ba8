/*
 * When the file is prepared only the controller is shown. Playback is not started here, unlike
 * LivePreparedListener, which calls play itself.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnPreparedListener;

/**
 * onResume has already asked the player to start; the controls show the title and the length.
 */
class LocalPreparedListener implements OnPreparedListener {

	final LocalPlayerActivity activity;

	LocalPreparedListener(LocalPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaControl player) {
		activity.player.showController();
	}

}
