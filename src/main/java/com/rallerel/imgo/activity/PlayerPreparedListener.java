/*
 * Runs once the player is prepared. It starts playback unless wasNotPrepared is set, applies a
 * pending seek, removes the replay view and requeues handler messages 100 and 103. For an ad it
 * then starts the countdown and ad tracking. For the main video it shows controls, sends
 * statistics, ends tracker preparation and sets up the extended-view timer.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnPreparedListener;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.StatisticsEvents;

class PlayerPreparedListener
    implements OnPreparedListener
{

    final VideoPlayerActivity activity;

    PlayerPreparedListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onPrepared(MediaControl mediaControl)
    {
        Logger.info("playpath", "==onPrepared====");
        // When CommentTouchListener opened login on an unprepared player, wasNotPrepared is true
        // and play() is skipped.
        if (!activity.wasNotPrepared)
            activity.player.play();
        // isAdEnabled is consumed here: it is turned off and auto full screen is enabled.
        if (activity.isAdEnabled)
        {
            activity.isAdEnabled = false;
            activity.player.setAutoFullScreen(true);
        }
        // The seek happens once: seekTime 90 becomes seekTo(90000) and isControlsVisible is
        // cleared. It never applies during an ad.
        if (activity.isControlsVisible && activity.seekTime != 0 && !activity.isAdPlaying)
        {
            activity.player.seekTo(activity.seekTime * 1000);
            activity.isControlsVisible = false;
        }
        activity.wasPlaying = true;
        if (activity.player.indexOfChild(activity.replayView) != -1)
            activity.player.removeView(activity.replayView);
        // Removing before sending leaves at most one copy of 100 and of 103 queued from here.
        activity.handler.removeMessages(100);
        activity.handler.sendEmptyMessage(100);
        activity.handler.removeMessages(103);
        activity.handler.sendEmptyMessage(103);
        if (activity.isAdPlaying)
        {
            if (activity.isAdPaused)
                activity.player.addCustomView(activity.adCoverView);
            if (activity.player.isPlaying())
                activity.adCountDown.start();
            activity.adRequest.onAdStarted();
            activity.player.setLoadingViewVisibility(false);
        } else
        {
            // The mini panel is installed once and then set to null.
            if (activity.miniControlPanel != null)
            {
                activity.player.setControlPanel(activity.miniControlPanel);
                activity.miniControlPanel = null;
            }
            activity.player.showController();
            activity.isStatisticsSent = true;
            StatisticsEvents.onVideoView(activity, activity.videoAuthData.typeName);
            activity.reportPlayStart();
            com.alnonia.videotracker.c.MediaInfo videoInfo = new com.alnonia.videotracker.c.MediaInfo();
            // Duration in whole seconds, so 125400 becomes 125.
            videoInfo.durationSeconds = activity.player.getDuration() / 1000;
            if (activity.playerTracker != null)
            {
                Logger.info("trackdev", "====endPerparing2");
                activity.playerTracker.endPreparing(Boolean.valueOf(true), videoInfo);
                activity.isPreparing = true;
                if (activity.isTrailerPlaying)
                {
                    activity.playerTracker.setState("seeking");
                    Logger.info("trackdev", "==onPrepared===isDefinitionChange===:SEEKING  ");
                }
            }
            // Any previous timer is cancelled first. The new one gets the duration divided by
            // 10000 for both its time and its interval, so 600000 gives 60.
            if (activity.countDownTimer != null)
            {
                activity.countDownTimer.cancel();
                activity.countDownTimer = null;
            }
            activity.countDownTimer = new PreparedCountdownTimer(this, activity.player.getDuration() / 10000, activity.player.getDuration() / 10000);
            if (activity.adStatsHelper != null)
                activity.adStatsHelper.setVideoDuration(activity.player.getDuration() / 1000);
        }
    }

}
