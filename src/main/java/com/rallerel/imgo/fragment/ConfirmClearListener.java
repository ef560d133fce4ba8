/*
 * Confirm button of the clear-history alert: it clears the history through the fragment, hides the
 * history section, then closes the dialog.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class ConfirmClearListener implements View.OnClickListener {
    final ClearHistoryListener listener;
    final CommonAlertDialog alert;

    ConfirmClearListener(ClearHistoryListener listener, CommonAlertDialog alert) {
        this.listener = listener;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.clearHistory();
        // The section is hidden right after clearing, so the emptied section does not stay on
        // screen.
        listener.fragment.historyLayout.setVisibility(View.GONE);
        alert.dismiss();
    }
}
