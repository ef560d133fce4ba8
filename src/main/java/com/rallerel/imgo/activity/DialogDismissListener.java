/*
 * Paired with DialogConfirmClickListener on the same dialog: this button dismisses it and sends no
 * request, so no ticket is spent.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * Cancel in the ticket dialog only closes it.
 */
class DialogDismissListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final CommonAlertDialog dialog;

    DialogDismissListener(VideoPlayerActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
