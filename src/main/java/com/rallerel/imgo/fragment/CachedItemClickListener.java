/*
 * Handles taps on the finished-downloads list. In edit mode, a tap flips the item's entry in the
 * fragment's selection map and refreshes the button labels and rows. Otherwise it counts an
 * offline play. If the cached file exists it opens the local player; if not, it shows a toast and
 * reports the missing file.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.LocalPlayerActivity;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

import java.io.File;

/**
 * ListView的条目点击事件
 */
class CachedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final DownloadCachedFragment fragment;

    CachedItemClickListener(DownloadCachedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions from finishedItems.size() upward belong to the footer view; with 3 finished
        // items, only positions 0 to 2 get here.
        if (position <= fragment.finishedItems.size() - 1) { // 点击的不是footView
            DownloadInfo info = fragment.finishedItems.get(position).getInfo();
                if (fragment.editMode) {
                    int videoId = info.getVideoId();
                    // refreshData gives every finished task a map entry keyed by video id, so this
                    // lookup depends on both coming from the same refresh.
                    boolean selected = fragment.selectionMap.get(videoId);
                    fragment.selectionMap.put(videoId, !selected);
                    fragment.updateSelectionButtons();
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    // 统计离线视频播放的数量
                    StatisticsEvents.onOfflinePlay(fragment.getActivity());
                    // 检查文件是否存在
                    String filePath = info.getFilePath();
                    // Only the existence of the path is checked; the player then receives that
                    // same path.
                    if (new File(filePath).exists()) {//如果文件存在
                        LocalPlayerActivity.start(fragment.getActivity(), info.getVideoId(), info.getName(), info.getFilePath());
                    } else {
                        ToastUtils.showLongToast(R.string.file_not_exist);
                        // 上报缓存文件丢失的错误
                        ImgoErrorStatisticsData.Builder builder = new ImgoErrorStatisticsData.Builder();
                        // The report holds the database id, the name and the missing path, with
                        // the position always 0.
                        builder.addErrorCode("07.100003");
                        builder.addErrorDetail("curPosition", 0);
                        builder.addErrorDetail("videoId", info.getId());
                        builder.addErrorDetail("videoInfo", info.getName());
                        builder.addErrorDetail("url", filePath);
                        builder.addErrorDesc("cached video file cannot be found.");
                        ErrorReporter.report(builder.build());
                    }
                }
        }
    }
}
