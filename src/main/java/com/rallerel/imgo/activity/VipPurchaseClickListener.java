/*
 * Click handler for the VIP button of the 10008 dialog. It dismisses the dialog, then calls
 * openIapPage with the handler's type, the VIPOnly label and the handler's url.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

class VipPurchaseClickListener implements View.OnClickListener {

    final TicketConsumeResponseHandler handler;

    final CommonAlertDialog dialog;

    VipPurchaseClickListener(TicketConsumeResponseHandler handler, CommonAlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        handler.activity.openIapPage(handler.type, "VIPOnly", handler.url);
    }

}
