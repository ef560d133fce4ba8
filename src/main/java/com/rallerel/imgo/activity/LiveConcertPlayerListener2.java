/*
 * Runs when the live-concert player is prepared. It turns on auto fullscreen and starts playback
 * unless pausedBeforePrepared is set. It then reports the start to videoTracker and trackInfo when
 * each exists, setting the activity's playback flags and startTime along the way.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.imgo.util.Logger;

class LiveConcertPlayerListener2 implements OnPreparedListener {

    final LiveConcertActivity activity;

    LiveConcertPlayerListener2(LiveConcertActivity liveConcertActivity)
    {
        activity = liveConcertActivity;
    }

    public void onPrepared(MediaControl mediaControl)
    {
        if (!activity.player.isAutoFullscreen())
        {
            activity.player.setAutoFullScreen(true);
        }
        activity.trackerVisible = true;
        // If the user paused before preparation finished, playback is not started, but the tracker
        // below still gets the playing state.
        if (!activity.pausedBeforePrepared)
        {
            activity.player.play();
        }
        activity.trackerVisible = true;
        // A new MediaInfo is created on each call and handed to endPreparing.
        com.alnonia.videotracker.c.MediaInfo vplayer = new com.alnonia.videotracker.c.MediaInfo();
        if (activity.videoTracker != null)
        {
            Logger.log("xiaoming", "==onPrepared===:endPerparing======");
            activity.videoTracker.endPreparing(true, vplayer);
            activity.preparing = true;
            // startTime is the moment playback was reported, in milliseconds since the epoch.
            activity.startTime = System.currentTimeMillis();
            activity.pendingPlay = true;
            activity.videoTracker.setState("playing");
            Logger.log("xiaoming", "==onPrepared===:PLAYING===");
        }
        if (activity.trackInfo != null)
        {
            activity.trackInfo.report("play");
        }
    }
}
