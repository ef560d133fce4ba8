/*
 * Handles the confirm button of the delete dialog built by DownloadListAdapter.showDeleteConfirm.
 * It dismisses the dialog and checks for external storage. When storage is available it drops the
 * row from the adapter's selected set, redraws the list and removes the download task that has the
 * row's video id. Either way it shows a toast with the result.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;

class DeleteConfirmListener implements View.OnClickListener {
    private final DownloadListAdapter adapter;
    private final CommonAlertDialog dialog;
    private final int position;

    DeleteConfirmListener(DownloadListAdapter adapter, CommonAlertDialog dialog,
                          int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (CacheUtil.isExternalStorageAvailable()) {
            // Integer.valueOf makes remove match the stored value; remove(int) would treat
            // position as an index into the list instead.
            adapter.selectedPositions.remove(Integer.valueOf(position));
            adapter.notifyDataSetChanged();
            // Reads the row's videoId from the adapter's data at the same position that was
            // captured when the dialog was built.
            DownloadManager2.removeByVideoId(adapter.videoDownload.data.get(position).videoId);
            ToastUtils.showToast(R.string.delete_from_download_list);
        } else {
            ToastUtils.showToast(R.string.can_not_find_sd_card);
        }
    }
}
