/*
 * Applies the task changes that DownloadCachingFragment.onDownloadChanged posts as message 100.
 * The changed task leaves the fragment's unfinished list and selection map; then, with arg1 0, the
 * activity finishes when no task is left or else the adapter gets the shortened list, and with
 * arg1 1 the root fragment is asked to show completed downloads while the download tab is current.
 */
package com.rallerel.imgo.fragment;

import android.os.Handler;
import android.os.Message;

import com.rallerel.imgo.activity.MainActivity;
import com.rallerel.imgo.download.DownloadTask;

class DownloadHandler extends Handler {
    final DownloadCachingFragment fragment;

    DownloadHandler(DownloadCachingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                DownloadTask mDownloadInfo = (DownloadTask) msg.obj;
                int backShow = msg.arg1;
                int id = mDownloadInfo.getInfo().getVideoId().intValue();
                fragment.unfinishedList.remove(mDownloadInfo);
                fragment.selectedMap.remove(Integer.valueOf(id));

                if (backShow == 0) {
                    // 显示返回按钮时
                    if (fragment.unfinishedList.size() == 0) {
                        fragment.getActivity().finish();
                    } else {
                        fragment.adapter.updateData(
                                fragment.unfinishedList,
                                fragment.editMode,
                                fragment.selectedMap,
                                0);
                    }
                } else {
                    // 嵌在下载tab中时
                    if (((MainActivity) fragment.getActivity()).getTabHost()
                            .getCurrentTabTag() == "download") {
                        ((DownloadRootFragment) fragment.getFragmentManager().findFragmentByTag("download")).showCompletedFragment();
                    }
                }
                // Runs after both branches, so the button reflects one fewer task.
                fragment.updatePauseAllButton();

                break;
            default:
                break;
        }
    }
}
