/*
 * Handles the continue button of the alert dialog by closing it and resuming playback.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class DialogResumeClickListener
    implements android.view.View.OnClickListener
{

    final CommonAlertDialog dialog;
    final VideoPlayerActivity activity;

    DialogResumeClickListener(VideoPlayerActivity videoPlayerActivity, CommonAlertDialog commonAlertDialog)
    {
        activity = videoPlayerActivity;
        dialog = commonAlertDialog;
    }

    @Override
    public void onClick(View view)
    {
        // adStatsHelper task states are restored first, and only when that helper exists.
        if (activity.adStatsHelper != null)
            activity.adStatsHelper.restoreTaskStates();
        dialog.dismiss();
        activity.player.play();
        // The ad countdown resumes only when one exists and an ad is what is playing.
        if (activity.adCountDown != null && activity.isAdPlaying)
            activity.adCountDown.resume();
        // Both flags are cleared, so the next onPrepared calls play() and a new warning can be
        // shown.
        activity.wasNotPrepared = false;
        activity.isWifiWarningShown = false;
    }
}
