/*
 * Mirrors the live player's buffering into two optional sinks. A buffer start sets the tracker
 * session to buffering and reports buffer_start to the stats agent. A buffer end sets the session
 * back to playing and reports buffer_end. Each sink is skipped while the activity's field is null,
 * and percent updates are ignored.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class LiveBufferListener implements ImgoPlayer.OnBufferListener {

	final LivePlayerActivity activity;

	LiveBufferListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartBuffer() {
		if (activity.trackerSession != null) {
			Logger.log("casey", "==onStartBuffer===:BUFFERING===");
			activity.trackerSession.setState("buffering");
		}
		if (activity.statsAgent != null) {
			activity.statsAgent.report("buffer_start");
		}
	}

	@Override
	public void onBufferUpdate(int percent) {
	}

	@Override
	public void onEndBuffer() {
		if (activity.trackerSession != null) {
			Logger.log("casey", "=onEndBuffer===:PLAYING====");
			activity.trackerSession.setState("playing");
		}
		if (activity.statsAgent != null) {
			activity.statsAgent.report("buffer_end");
		}
	}

}
