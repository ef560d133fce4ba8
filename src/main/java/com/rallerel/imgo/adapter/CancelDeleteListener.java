/*
 * Click handler that only dismisses the dialog it was built with; no task state or list row is
 * touched.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * Left button of the delete dialog: the task stays.
 */
class CancelDeleteListener implements View.OnClickListener {
    private final DownloadListAdapter adapter;
    private final CommonAlertDialog dialog;

    CancelDeleteListener(DownloadListAdapter adapter, CommonAlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
