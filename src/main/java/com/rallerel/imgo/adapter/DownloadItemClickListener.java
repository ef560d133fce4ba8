/*
 * Routes a tap on a download-list row. Rows with videoId 0 do nothing, and rows already queued ask
 * whether to delete. Other rows start a download, but on a mobile network they ask first unless
 * the unwifi_download preference is true.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.net.entity.PlayerVideoDownload.Data;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;

class DownloadItemClickListener implements View.OnClickListener {

    private final DownloadListAdapter adapter;
    private final int position;
    private final Data data;

    DownloadItemClickListener(DownloadListAdapter adapter, Data data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (data.videoId != 0) {
            // position is looked up as a row index, matching how the adapter fills
            // selectedPositions.
            if (adapter.selectedPositions.contains(position)) {
                adapter.showDeleteConfirm(position);
            } else {
                if (NetworkUtil.isMobileNetwork() && !PrefUtil.getBoolean("unwifi_download", false)) {
                    adapter.showNoWifiDialog(position);
                } else {
                    // This direct path passes false as isWifi; the mobile-network case instead
                    // reaches the download through the dialog's continue button.
                    adapter.startDownload(position, false);
                }
            }
        }
    }

}
