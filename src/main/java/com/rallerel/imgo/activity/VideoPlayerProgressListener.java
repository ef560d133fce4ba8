/*
 * Handles seeking on the main player. A user-started seek fills the duration and position texts,
 * shows the progress overlay and hides the controller. While the user drags, the position text
 * follows the control panel, and when the seek ends the overlay is removed if attached. Every seek
 * start sets the tracker to "seeking", records beginDrag in seconds and sets isLoadingVideo, which
 * marks the next buffer as a drag buffer. Start and end are also reported to the track session.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class VideoPlayerProgressListener implements ImgoPlayer.OnProgressChangeListener {
    final VideoPlayerActivity activity;

    VideoPlayerProgressListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChangeEnd(boolean fromUser)
    {
        Logger.info("playpath", "===in onChangeEnd==");
        // The overlay is removed only while it is a child of the player; indexOfChild returns -1
        // when it is not.
        if (fromUser && activity.progressView != null && activity.player.indexOfChild(activity.progressView) != -1) {
            activity.player.removeView(activity.progressView);
        }
        if (activity.trackSession != null) {
            activity.trackSession.report("drag_end");
        }
    }

    @Override
    public void onChangeStart(boolean fromUser)
    {
        Logger.info("playpath", "===in onChangeStart==");
        if (fromUser) {
            activity.durationText.setText(PlaybackHelper.formatTime(activity.player.getDuration()));
            activity.positionText.setText(PlaybackHelper.formatTime(activity.player.getCurrentPosition()));
            activity.player.addCustomView(activity.progressView);
            if (activity.player.isControllerShowing()) {
                activity.player.hideController();
            }
        }
        if (activity.playerTracker != null) {
            Logger.info("devtag", "====:SEEKING");
            activity.playerTracker.setState("seeking");
        }
        if (activity.playEvent != null) {
            activity.playEvent.beginDrag(activity.player.getCurrentPosition() / 1000);
            Logger.debug("videoPlayEvent", "beginDrag:" + activity.player.getCurrentPosition() / 1000);
            // isLoadingVideo is set only with a playEvent present, matching
            // VideoPlayerBufferListener, which reads it only in that case.
            activity.isLoadingVideo = true;
        }
        if (activity.trackSession != null) {
            activity.trackSession.report("drag_start");
        }
    }

    @Override
    public void onChanging(boolean fromUser, int progress)
    {
        Logger.info("playpath", "===in onChanging==");
        if (fromUser) {
            // Position is percent times duration, truncated to int, e.g. 0.25 × 600000 gives
            // 150000, in the same units as getDuration.
            int position = (int) (activity.player.getCurrentControlPanel().getProgressPercent() * activity.player.getDuration());
            activity.positionText.setText(PlaybackHelper.formatTime(position));
        }
    }
}
