/*
 * Once the stream is prepared, this ends the tracker session's preparing phase, marks the session
 * playing, reports play to the stats agent and then starts the player. It sets the isPreparing
 * flag that LiveStartListener reads on the start that follows.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.imgo.util.Logger;

/**
 * 直播流准备好后开始播放
 */
class LivePreparedListener implements OnPreparedListener {

	final LivePlayerActivity activity;

	LivePreparedListener(LivePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaControl player) {
		if (activity.trackerSession != null) {
			Logger.log("casey", "==onPrepared===:endPerparing======");
			// The first argument is true and a newly constructed MediaInfo is passed.
			activity.trackerSession.endPreparing(true, new com.alnonia.videotracker.c.MediaInfo());
			activity.trackerSession.setState("playing");
			// The start that follows is this same play, not a resume.
			activity.isPreparing = true;
			activity.lastTime = System.currentTimeMillis();
		}
		// This report does not depend on the tracker: it is sent even when trackerSession is null.
		if (activity.statsAgent != null) {
			activity.statsAgent.report("play");
		}
		// Nothing else asks the live player to start, so it plays once prepared.
		activity.player.play();
	}

}
