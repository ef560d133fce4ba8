/*
 * Closes the dialog, then asks the activity to spend a ticket on its current videoId, passing on
 * the noticeCount string given when the dialog was built.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * Confirming the ticket dialog spends a ticket on the current video.
 */
class DialogConfirmClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final CommonAlertDialog dialog;
    final String noticeCount;

    DialogConfirmClickListener(VideoPlayerActivity activity, CommonAlertDialog dialog, int errCode, String noticeCount) {
        this.activity = activity;
        this.dialog = dialog;
        this.noticeCount = noticeCount;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the request so the dialog is already gone while consumeCoupon runs.
        dialog.dismiss();
        activity.consumeCoupon(activity.videoId, noticeCount);
    }
}
