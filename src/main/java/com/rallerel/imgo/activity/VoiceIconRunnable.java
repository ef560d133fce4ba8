/*
 * Sets the ad voice icon to match AppInfo's mute state: the closed icon when muted and the open
 * icon otherwise. It changes only the image.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AppInfo;

class VoiceIconRunnable
    implements Runnable
{

    final VideoPlayerActivity activity;

    VoiceIconRunnable(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void run()
    {
        if (AppInfo.isAdVoiceMuted())
            activity.adVoiceIcon.setImageResource(R.drawable.ad_voice_close);
        else
            activity.adVoiceIcon.setImageResource(R.drawable.ad_voice_open);
    }
}
