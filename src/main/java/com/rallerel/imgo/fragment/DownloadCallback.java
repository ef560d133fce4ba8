/*
 * Receives the result of the download-list load that reloadTemplates starts; on failure it greys
 * out the download icon and clears downloadable, so onClick then shows a cannot-download toast.
 */
package com.rallerel.imgo.fragment;

import com.dianjing.yingshi.free.R;

class DownloadCallback implements DownloadResultListener {
    final VideoDetailFragment fragment;

    DownloadCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataFailed() {
        fragment.downloadIcon.setImageResource(R.drawable.player_download_unclickable);
        fragment.downloadable = false;
    }

    @Override
    public void onDataLoaded() {
    }
}
