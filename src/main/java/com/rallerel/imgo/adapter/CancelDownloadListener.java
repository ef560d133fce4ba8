/*
 * Click handler that only dismisses its dialog, so no download starts and the row keeps its state,
 * unlike ContinueDownloadListener.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * Left button of the mobile-network dialog: nothing is queued.
 */
class CancelDownloadListener implements View.OnClickListener {
    private final DownloadListAdapter adapter;
    private final CommonAlertDialog dialog;

    CancelDownloadListener(DownloadListAdapter adapter, CommonAlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
