/*
 * Reacts to main-video pauses and ignores them while isAdPlaying. When isAdStopped is set, as the
 * touch and double-tap listeners do, it shows the controller, clears isAdStopped and wasPlaying,
 * and adds the ad player as a custom view. It then shows the play icon on the current screen
 * mode's pause button and reports the pause to the tracker, play event and track session.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.OnPauseListener;
import com.rallerel.imgo.util.Logger;

class VideoPlayerPauseListener implements OnPauseListener {
    final VideoPlayerActivity activity;

    VideoPlayerPauseListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPause()
    {
        if (!activity.isAdPlaying) {
            Logger.info("playpath", "==onPause====");
            if (activity.isAdStopped) {
                if (!activity.player.isControllerShowing()) {
                    activity.player.showController();
                }
                activity.isAdStopped = false;
                activity.wasPlaying = false;
                if (activity.adPlayer != null) {
                    // The ad player is added over the player before it is told of the pause.
                    activity.player.addCustomView(activity.adPlayer);
                    activity.adPlayer.onPlayerPaused();
                }
            }
            if (activity.player.isFullScreen()) {
                activity.pauseButtonFullScreen.setImageResource(R.drawable.selector_fullscreen_player_play);
            } else {
                activity.pauseButtonNormal.setImageResource(R.drawable.selector_player_play);
            }
            if (activity.playerTracker != null) {
                activity.playerTracker.setState("paused");
                Logger.info("devtag", "====:PAUSED");
                // isPreparing is cleared only when a tracker exists; VideoPlayerStartListener
                // skips its "playing" report while that flag is set.
                activity.isPreparing = false;
            }
            if (activity.playEvent != null) {
                // Position is reported in whole seconds by integer division by 1000.
                activity.playEvent.pause(activity.player.getCurrentPosition() / 1000);
                Logger.debug("videoPlayEvent", "pause:" + activity.player.getCurrentPosition() / 1000);
            }
            if (activity.trackSession != null) {
                activity.trackSession.report("pause");
            }
        }
    }
}
