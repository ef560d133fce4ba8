/*
 * Click handler for an alert dialog button on the live concert screen. A click first dismisses the
 * dialog. It then passes the stored error code and message to the activity's consumeCoupon.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class AlertActionClickListener implements View.OnClickListener {

    final LiveConcertActivity activity;

    final CommonAlertDialog dialog;

    final int errCode;

    final String message;

    AlertActionClickListener(LiveConcertActivity activity, CommonAlertDialog dialog, int errCode, String message) {
        this.activity = activity;
        this.dialog = dialog;
        this.errCode = errCode;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.consumeCoupon(errCode, message);
    }

}
