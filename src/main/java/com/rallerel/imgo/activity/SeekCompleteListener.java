/*
 * After a seek completes, calls updateAdDuration when an ad is playing; seeks in the main video
 * are only logged.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnSeekCompleteListener;
import com.rallerel.imgo.util.Logger;

class SeekCompleteListener
    implements OnSeekCompleteListener
{

    final VideoPlayerActivity activity;

    SeekCompleteListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onSeekComplete(MediaControl mediaControl)
    {
        Logger.info("playpath", "==setOnSeekCompleteListener====");
        if (activity.isAdPlaying)
            activity.updateAdDuration();
    }
}
