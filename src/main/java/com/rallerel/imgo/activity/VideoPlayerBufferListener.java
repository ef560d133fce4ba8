/*
 * Routes player buffering events to one of two places. While isAdPlaying is set they go to the ad
 * countdown; otherwise they update main-video tracking: a track session report, the player tracker
 * state and play-event buffer records in whole seconds. Buffer starts are classified through two
 * activity flags, isStatisticsSent for the first buffer and isLoadingVideo for a buffer after a
 * drag. Each flag is cleared once used. Percentage updates are ignored.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class VideoPlayerBufferListener implements ImgoPlayer.OnBufferListener {
    final VideoPlayerActivity activity;

    VideoPlayerBufferListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    @Override
    public void onEndBuffer()
    {
        // End-of-buffer reaches the ad countdown while an ad is playing. Otherwise it runs the
        // main-video branch.
        if (activity.isAdPlaying) {
            activity.adCountDown.onBufferEnd();
        } else {
            Logger.info("playpath", "===in onEndBuffer==");
            if (activity.trackSession != null) {
                activity.trackSession.report("buffer_end");
            }
            // The tracker returns to "playing" only if the player is actually playing; otherwise
            // the "buffering" state set at buffer start remains.
            if (activity.playerTracker != null && activity.player.isPlaying()) {
                Logger.info("devtag", "==onEndBuffer==  PLAYING");
                activity.playerTracker.setState("playing");
            }
            if (activity.playEvent != null) {
                // Position is divided by 1000 with integer truncation, e.g. 65432 gives 65.
                activity.playEvent.bfComplete(activity.player.getCurrentPosition() / 1000);
                Logger.debug("videoPlayEvent", "bfComplete:" + activity.player.getCurrentPosition() / 1000);
            }
        }
    }

    @Override
    public void onStartBuffer() {
        if (activity.isAdPlaying) {
            activity.adCountDown.onBufferStart();
        } else {
            Logger.info("playpath", "===in onStartBuffer==");
            if (activity.trackSession != null) {
                activity.trackSession.report("buffer_start");
            }
            if (activity.playerTracker != null) {
                Logger.info("devtag", "====  BUFFERING");
                activity.playerTracker.setState("buffering");
            }
            // Buffer type codes: 1 for the first buffer while isStatisticsSent is set, 3 after a
            // drag, 2 otherwise. isStatisticsSent is cleared even when playEvent is null.
            if (activity.isStatisticsSent) {
                if (activity.playEvent != null) {
                    activity.playEvent.buffer(activity.player.getCurrentPosition() / 1000, 1);
                    Logger.debug("videoPlayEvent", "begin first buffer:" + activity.player.getCurrentPosition() / 1000);
                }
                activity.isStatisticsSent = false;
            } else if (activity.playEvent != null) {
                // isLoadingVideo is set by VideoPlayerProgressListener at drag start and cleared
                // here, so only the first buffer after a drag is recorded as type 3.
                if (activity.isLoadingVideo) {
                    activity.playEvent.buffer(activity.player.getCurrentPosition() / 1000, 3);
                    activity.isLoadingVideo = false;
                    Logger.debug("videoPlayEvent", "begin drag buffer:" + activity.player.getCurrentPosition() / 1000);
                } else {
                    activity.playEvent.buffer(activity.player.getCurrentPosition() / 1000, 2);
                    Logger.debug("videoPlayEvent", "begin normal buffer:" + activity.player.getCurrentPosition() / 1000);
                }
            }
        }
    }
}
