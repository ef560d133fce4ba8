/*
 * Handles taps on DownloadCachingFragment's rows. In edit mode a tap flips the task's selection
 * and refreshes the counts. Otherwise, when a network is available, it suspends a downloading
 * task, or starts it on wifi or when the "unwifi_download" preference is set, and else offers the
 * wifi dialog; the pause-all button and rows are then refreshed.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.DownloadTask;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class DownloadItemClickListener implements AdapterView.OnItemClickListener{
    final DownloadCachingFragment fragment;

    DownloadItemClickListener(DownloadCachingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits at position unfinishedList.size(), for example 3 with three tasks,
        // so this check ignores taps on it.
        if(position < fragment.unfinishedList.size())
        {
            DownloadTask task = fragment.unfinishedList.get(position);
            if(fragment.editMode)
            {
                int mId = task.getInfo().getVideoId().intValue();
                boolean selected = fragment.selectedMap.get(Integer.valueOf(mId)).booleanValue();
                fragment.selectedMap.put(Integer.valueOf(mId), Boolean.valueOf(!selected));
                fragment.refreshCounts();
                fragment.adapter.notifyDataSetChanged();
            } else
            if(!NetworkUtil.isNetworkAvailable())
                ToastUtils.showToast(R.string.network_disconnected);
            else
            {
                if(task.isDownloading())
                    task.suspend();
                else
                if(PrefUtil.getBoolean("unwifi_download") || NetworkUtil.isWifi())
                    task.startDownload();
                else
                    fragment.showWifiDialog();
                fragment.updatePauseAllButton();
                fragment.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
