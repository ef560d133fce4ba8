/*
 * On each player start, the tracker session is set to playing unless isPreparing says this start
 * follows preparing. The flag is cleared every time, so only that first start is skipped.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.OnStartListener;
import com.rallerel.imgo.util.Logger;

class LiveStartListener implements OnStartListener {

	final LivePlayerActivity activity;

	LiveStartListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// The first start after preparing was already reported as playing.
		if (activity.trackerSession != null && !activity.isPreparing) {
			Logger.log("casey", "===onStart=:PLAYING");
			activity.trackerSession.setState("playing");
		}
		activity.isPreparing = false;
	}

}
