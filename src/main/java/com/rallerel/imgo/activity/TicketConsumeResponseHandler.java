/*
 * Handles the response to a ticket consume request, reading err_code and err_msg from the raw JSON
 * object. Code 200 shows a success toast, reloads the concert detail and hides the VIP panel. Code
 * 10008 builds a dialog offering cancel or VIP, and any other code builds a one-button dialog with
 * the server message.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class TicketConsumeResponseHandler extends TextHttpResponseHandler {

    final LiveConcertActivity activity;

    /**
     * When the VIP button of the 10008 dialog is clicked, this value and url are passed to
     * openIapPage.
     */
    final int type;

    final String url;

    TicketConsumeResponseHandler(LiveConcertActivity activity, int type, String url) {
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject result = JSON.parseObject(responseString);
        // A null parse result skips all handling.
        if (result != null) {
            // A missing err_code reads as 0 and falls through to the default dialog.
            int errCode = result.getIntValue("err_code");
            String errMsg = result.getString("err_msg");

            switch (errCode) {
                case 200:
                    ToastUtils.showLongToast(R.string.ticket_consume_success);
                    activity.loadConcertDetail(true);
                    activity.vipLayout.setVisibility(View.GONE);
                    break;
                case 10008:
                    CommonAlertDialog dialog = new CommonAlertDialog(activity);

                    dialog.setContent(activity.getResources().getString(R.string.ticket_not_enough));
                    dialog.setLeftButton(R.string.cancel_str, new CancelDialogClickListener(this, dialog));
                    dialog.setRightButton(R.string.get_vip, new VipPurchaseClickListener(this, dialog));
                    break;
                default:
                    CommonAlertDialog alertDialog = new CommonAlertDialog(activity);

                    alertDialog.setContent(errMsg);
                    alertDialog.setLeftButton(R.string.iknow, new KnowDialogClickListener(this, alertDialog));
                    alertDialog.setRightButtonVisible(false);
                    break;
            }
        }
    }

}
