/*
 * Applies a fresh channel list on the UI thread: it merges the list with the locally saved one,
 * saves the result, keeps it on the fragment and renders the tabs.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.util.AppInfo;

class ChannelListUpdater implements Runnable {
    final ChannelListEntity entity;
    final ChannelListCallback callback;

    ChannelListUpdater(ChannelListCallback channelListCallback, ChannelListEntity channelListEntity) {
        this.callback = channelListCallback;
        this.entity = channelListEntity;
    }

    @Override
    public void run() {
        // A null entity or null data leaves the loading view and the tabs as they are.
        if (this.entity != null && this.entity.data != null) {
            this.callback.fragment.loadingHelper.hide();
            ChannelListEntity.ChannelData localChannelData = AppInfo.getSavedChannelData();
            ChannelListEntity.ChannelData mergedChannelData = this.callback.fragment.mergeChannelData(localChannelData, this.entity.data);
            // Saving before assigning and rendering means later merges start from this merged
            // list, and so does RecommendFragment.onActivityResult, which re-reads the saved list.
            AppInfo.saveChannelData(mergedChannelData);
            this.callback.fragment.channelData = mergedChannelData;
            this.callback.fragment.renderChannels(mergedChannelData);
        }
    }
}
