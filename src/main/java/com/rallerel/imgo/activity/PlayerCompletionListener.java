/*
 * Handles the end of playback: either an ad ends and playAdOrVideo moves on, or the video ends and
 * the next one begins.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnCompletionListener;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.StatisticsEvents;

class PlayerCompletionListener
    implements OnCompletionListener
{

    final VideoPlayerActivity activity;

    PlayerCompletionListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onCompletion(MediaControl mediaControl)
    {
        Logger.info("playpath", "==onCompletion====");
        // At the end of an ad the countdown stops before playAdOrVideo(false) runs.
        if (activity.isAdPlaying)
        {
            activity.adCountDown.stop();
            activity.playAdOrVideo(false);
        } else
        {
            // At the end of the video, adPosition is set to 1 before playNextVideo. The heartbeat,
            // play record, close event and extended-view statistics follow.
            activity.adPosition = 1;
            activity.playNextVideo();
            activity.sendHeartBeat();
            activity.savePlayRecord();
            activity.closeVideoPlayEvent();
            StatisticsEvents.onExtendedVideoView(activity, activity.videoAuthData.typeName);
            // The notice is hidden with INVISIBLE, and keeps its layout space.
            if (activity.nextVideoNotifyView.getVisibility() == View.VISIBLE)
                activity.nextVideoNotifyView.setVisibility(View.INVISIBLE);
        }
    }
}
