/*
 * List adapter for the downloadable episodes held in videoDownload.data. selectedPositions holds
 * the row indexes whose videoId already has a task in DownloadManager2. It is rebuilt by
 * refreshSelectedPositions, grown by startDownload and shrunk by DeleteConfirmListener, and
 * getView uses it to set each row's left tag as selected. Row taps go to
 * DownloadItemClickListener, which picks showDeleteConfirm, showNoWifiDialog or startDownload, and
 * the dialog button listeners call back into this adapter.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.download.DownloadManager2;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.net.entity.PlayerVideoDownload;
import com.rallerel.imgo.net.entity.PlayerVideoDownload.Data;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.CacheUtil;
import com.rallerel.imgo.util.ImageLoader;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.RsaUtil;
import com.rallerel.imgo.util.StorageManager;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.view.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible so DeleteConfirmListener can read the entry at a position when it removes
     * that download.
     */
    PlayerVideoDownload videoDownload;
    /**
     * Holds row indexes into videoDownload.data, not video ids. Entries are appended without a
     * duplicate check.
     */
    List<Integer> selectedPositions = new ArrayList<>();

    public DownloadListAdapter(Context context, PlayerVideoDownload videoDownload) {
        this.context = context;
        this.videoDownload = videoDownload;
        // The constructor already walks videoDownload.data here, so that list must be non-null
        // when the adapter is built.
        refreshSelectedPositions();
    }

    /**
     * Builds a dialog whose left button cancels and whose right button continues the download for
     * this row position.
     */
    void showNoWifiDialog(int position) {
        CommonAlertDialog alert = new CommonAlertDialog(context);
        alert.setContent(R.string.player_download_without_wifi);
        alert.setLeftButton(R.string.dialog_cancal_download, new CancelDownloadListener(this, alert));
        alert.setRightButton(R.string.dialog_continue_download, new ContinueDownloadListener(this, alert, position));
    }

    /**
     * Queues a download for row position after three checks in order: storage, a non-empty data
     * list and a non-empty first download URL. Each failed check shows a toast and returns without
     * touching selectedPositions. position must be a valid index into data.
     */
    final void startDownload(int position, boolean isWifi) {
        if (!CacheUtil.isExternalStorageAvailable()) {
            ToastUtils.showToast(R.string.can_not_find_sd_card);
            return;
        }
        if (videoDownload == null || videoDownload.data == null || videoDownload.data.size() == 0) {
            ToastUtils.showToast(R.string.unable_to_get_download_url);
            return;
        }

        Data data = videoDownload.data.get(position);

        // Only the first downloadUrl entry is checked, so other entries reach selectVideoUrl
        // unchecked.
        if (data.downloadUrl == null || data.downloadUrl.size() == 0 || data.downloadUrl.get(0).url.equals("")) {
            ToastUtils.showToast(R.string.video_download_not_available);
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setVideoId(data.videoId);
        downloadInfo.setImage(data.image);
        downloadInfo.setName(data.name);
        // If the quality preference is unset it falls back to 1. AppInfo.selectVideoUrl then picks the
        // matching entry from downloadUrl.
        int quality = PrefUtil.getInt("qualitysetting_download", 1);
        downloadInfo.setUrl(AppInfo.selectVideoUrl(quality, data.downloadUrl).url);
        downloadInfo.setStatus(2);

        StorageManager storageManager = new StorageManager();
        Logger.log("cachePath", storageManager.getDownloadDir());
        // A null directory means no usable download location, and the download is abandoned before
        // anything is queued.
        String cachePath = storageManager.getDownloadDir();
        if (cachePath == null) {
            ToastUtils.showToast(R.string.can_not_find_sd_card);
            return;
        }

        StringBuilder sb1 = new StringBuilder();
        sb1.append(data.videoId).append(data.desc);
        // The name is built from the videoId followed by the desc. For example, videoId 123 and
        // desc "ep1" hash "123ep1", and ".mp4" is then appended.
        String fileName = RsaUtil.hash(sb1.toString()) + ".mp4";
        // The file name is joined straight onto the directory string, so that string is expected
        // to end with a separator.
        cachePath += fileName;
        downloadInfo.setFilePath(cachePath);
        Logger.log("-------download path", cachePath);

        // The row is marked and redrawn only after the task has been handed to DownloadManager2.
        DownloadManager2.addDownload(downloadInfo, isWifi);
        selectedPositions.add(position);
        notifyDataSetChanged();
        ToastUtils.showToast(R.string.add_to_download_list);
    }

    final void showDeleteConfirm(int position) {
        CommonAlertDialog alert = new CommonAlertDialog(context);
        alert.setContent(R.string.delete_download_task_alert);
        alert.setLeftButton(R.string.cancel_str, new CancelDeleteListener(this, alert));
        alert.setRightButton(R.string.delete_str, new DeleteConfirmListener(this, alert, position));
    }

    /**
     * Rebuilds selectedPositions by comparing every stored DownloadInfo with every row. Each match
     * adds the row's index from indexOf, which returns the first equal entry. The work grows with
     * stored tasks times rows.
     */
    public void refreshSelectedPositions() {
        selectedPositions.clear();
        List<DownloadInfo> list = DownloadManager2.queryAllInfos();
        for (DownloadInfo info : list) {
            for (Data data : videoDownload.data) {
                if (info.getVideoId() == data.videoId) {
                    selectedPositions.add(videoDownload.data.indexOf(data));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. New rows go at the end, so indexes already in
     * selectedPositions stay valid, but the new rows are not matched against existing downloads
     * until refreshSelectedPositions runs again.
     */
    public void appendVideos(List<Data> videoList) {
        if (videoList == null || videoList.size() <= 0)
            return;

        videoDownload.data.addAll(videoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike getView, this tolerates a null data list by reporting zero rows.
        return videoDownload.data == null ? 0 : videoDownload.data.size();
    }

    @Override
    public Object getItem(int position) {
        if (videoDownload.data == null || videoDownload.data.size() == 0) {
            return null;
        } else {
            return videoDownload.data.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Data data = videoDownload.data.get(position);
        DownloadItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.player_download_list_item, parent, false);
            holder = new DownloadItemHolder();
            holder.leftTag = (ImageView) view.findViewById(R.id.ivLeftTag);
            holder.name = (TextView) view.findViewById(R.id.tvVideoName);
            holder.desc = (TextView) view.findViewById(R.id.tvVideoDesc);
            holder.image = (ImageView) view.findViewById(R.id.ivImage);
            view.setTag(holder);
        } else {
            holder = (DownloadItemHolder) view.getTag();
        }

        holder.name.setText(data.name);
        holder.desc.setText(data.desc);
        ImageLoader.loadImage(R.drawable.default_wait_image, holder.image, data.image);

        // Both branches set the tag state because a recycled view keeps the selection of the row
        // it showed before.
        if (selectedPositions.contains(position)) {
            holder.leftTag.setSelected(true);
        } else {
            holder.leftTag.setSelected(false);
        }

        // A new listener is made on each bind so it captures this row's data and position.
        view.setOnClickListener(new DownloadItemClickListener(this, data, position));

        return view;
    }
}
