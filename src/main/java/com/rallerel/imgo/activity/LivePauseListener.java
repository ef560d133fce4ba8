/*
 * When the live player pauses, the tracker session, if the activity has one, moves to the paused
 * state; LiveStartListener moves it back to playing.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.OnPauseListener;
import com.rallerel.imgo.util.Logger;

class LivePauseListener implements OnPauseListener {

	final LivePlayerActivity activity;

	LivePauseListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPause() {
		if (activity.trackerSession != null) {
			Logger.log("casey", "====:PAUSED");
			activity.trackerSession.setState("paused");
		}
	}

}
