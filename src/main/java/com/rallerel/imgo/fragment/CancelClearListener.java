/*
 * Cancel button of the clear-history alert: it closes the dialog and leaves the history as it was.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class CancelClearListener implements View.OnClickListener {
    final ClearHistoryListener listener;
    final CommonAlertDialog alert;

    CancelClearListener(ClearHistoryListener listener, CommonAlertDialog alert) {
        this.listener = listener;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the only action, so nothing is cleared.
        alert.dismiss();
    }
}
