/*
 * Handles main-video start and resume and ignores them while isAdPlaying. It notifies the ad
 * player, clears isAdStopped and sets wasPlaying. It then shows the pause icon on the current
 * screen mode's pause button and reports to the tracker, track session and play event.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.OnStartListener;
import com.rallerel.imgo.util.Logger;

class VideoPlayerStartListener implements OnStartListener {
    final VideoPlayerActivity activity;

    VideoPlayerStartListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (!activity.isAdPlaying) {
            Logger.info("playpath", "===in onStart==");
            if (activity.adPlayer != null) {
                activity.adPlayer.onPlayerStarted();
            }
            if (activity.isAdStopped) {
                activity.isAdStopped = false;
            }
            activity.wasPlaying = true;
            if (activity.player.isFullScreen()) {
                activity.pauseButtonFullScreen.setImageResource(R.drawable.selector_fullscreen_player_pause);
            } else {
                activity.pauseButtonNormal.setImageResource(R.drawable.selector_player_pause);
            }
            // A start while isPreparing is set skips the "playing" tracker state once and clears
            // the flag, so the following start reports it.
            if (activity.playerTracker != null && !activity.isPreparing) {
                activity.playerTracker.setState("playing");
                Logger.info("devtag", "===onStart=:PLAYING");
            }
            if (activity.isPreparing) {
                activity.isPreparing = false;
            }
            // The first start after isTrackInited is set reports "play" and later ones report
            // "resume". The flag is cleared only when trackSession is non-null, so a start without
            // a session leaves it set.
            if (activity.isTrackInited) {
                if (activity.trackSession != null) {
                    activity.trackSession.report("play");
                    activity.isTrackInited = false;
                }
            } else if (activity.trackSession != null) {
                activity.trackSession.report("resume");
            }
            if (activity.playEvent != null) {
                // Position is reported in whole seconds by integer division by 1000.
                activity.playEvent.play(activity.player.getCurrentPosition() / 1000);
                Logger.debug("videoPlayEvent", "play:" + activity.player.getCurrentPosition() / 1000);
            }
        }
    }
}
