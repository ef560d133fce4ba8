/*
 * Click handler that dismisses its dialog, then calls the adapter's startDownload for the row
 * position captured when the dialog was built.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * Right button of the mobile-network dialog: queues the row, allowed to use mobile data.
 */
class ContinueDownloadListener implements View.OnClickListener {
    private final DownloadListAdapter adapter;
    private final CommonAlertDialog dialog;
    private final int position;

    ContinueDownloadListener(DownloadListAdapter adapter, CommonAlertDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // position was fixed when the listener was made, so it names the row as it stood when the
        // dialog opened.
        adapter.startDownload(position, true);
    }
}
