/*
 * Click handler for a CommonAlertDialog button on the live concert screen. A click closes the
 * dialog and triggers nothing else.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class DismissDialogClickListener implements View.OnClickListener {

    final LiveConcertActivity activity;

    final CommonAlertDialog dialog;

    DismissDialogClickListener(LiveConcertActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
