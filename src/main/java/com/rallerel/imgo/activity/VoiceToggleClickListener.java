/*
 * Toggles ad sound together with its icon. Muting stores the value returned by AppInfo.mute() in
 * downloadTaskId; unmuting passes that value to AppInfo.restoreVolume and then resets the field to
 * 0.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.AppInfo;

class VoiceToggleClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayerActivity activity;

    VoiceToggleClickListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (AppInfo.isAdVoiceMuted())
        {
            activity.adVoiceIcon.setImageResource(R.drawable.ad_voice_open);
            AppInfo.restoreVolume(activity.downloadTaskId);
            activity.downloadTaskId = 0;
        } else
        {
            activity.adVoiceIcon.setImageResource(R.drawable.ad_voice_close);
            activity.downloadTaskId = AppInfo.mute();
        }
    }
}
