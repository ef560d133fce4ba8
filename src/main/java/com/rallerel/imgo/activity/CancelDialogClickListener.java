/*
 * Click handler for the cancel button of the dialog that TicketConsumeResponseHandler builds for
 * error code 10008. A click only dismisses that dialog and sends no request.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class CancelDialogClickListener implements View.OnClickListener {

    final TicketConsumeResponseHandler handler;

    final CommonAlertDialog dialog;

    CancelDialogClickListener(TicketConsumeResponseHandler handler, CommonAlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
