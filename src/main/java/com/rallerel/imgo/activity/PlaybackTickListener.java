/*
 * On each ad tick, refreshes the ad duration through updateAdDuration only while the player is
 * prepared, playing and not at completion; every other tick is ignored.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.vast.AdTickListener;

class PlaybackTickListener
    implements AdTickListener
{

    final VideoPlayerActivity activity;

    PlaybackTickListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onTick()
    {
        if (activity.player.isPrepared())
        {
            if (activity.player.isPlaying() && !activity.player.isCompletion())
                activity.updateAdDuration();
            return;
        } else
        {
            return;
        }
    }
}
