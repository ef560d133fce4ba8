/*
 * Handles the dismiss button of the alert dialog: it closes the dialog, finishes the player
 * activity and clears isWifiWarningShown, in that order.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class DialogDismissClickListener
    implements android.view.View.OnClickListener
{

    final CommonAlertDialog dialog;
    final VideoPlayerActivity activity;

    DialogDismissClickListener(VideoPlayerActivity videoPlayerActivity, CommonAlertDialog commonAlertDialog)
    {
        activity = videoPlayerActivity;
        dialog = commonAlertDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        activity.finish();
        activity.isWifiWarningShown = false;
    }
}
