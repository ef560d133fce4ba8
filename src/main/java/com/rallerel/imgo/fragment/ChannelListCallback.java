/*
 * Handles the channel-list response requested by RecommendFragment.loadChannels. A fresh server
 * result goes to ChannelListUpdater on the UI thread, which merges, saves and renders it. A cached
 * result is rendered through applyChannelList without being saved. A failure switches the
 * fragment's loading view to its failure state. The fragment's channelData field decides whether a
 * cached result is used at all.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.AppInfo;

class ChannelListCallback extends JsonCallback {
    final RecommendFragment fragment;

    ChannelListCallback(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    public void onChannelListReceived(ChannelListEntity entity) {
        // A null activity means the fragment is no longer attached, so the fresh result is
        // dropped.
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ChannelListUpdater(this, entity));
    }

    public void applyChannelList(ChannelListEntity entity) {
        this.fragment.loadingHelper.hide();
        // Data already loaded in this session wins over the cached response, which is then
        // ignored. Unlike ChannelListUpdater, this path neither saves the merged list nor assigns
        // channelData.
        if (this.fragment.channelData != null) {
            this.fragment.renderChannels(this.fragment.channelData);
        } else if (entity != null && entity.data != null) {
            ChannelListEntity.ChannelData localChannelData = AppInfo.getSavedChannelData();
            ChannelListEntity.ChannelData mergedChannelData = this.fragment.mergeChannelData(localChannelData, entity.data);
            this.fragment.renderChannels(mergedChannelData);
        }
    }

    @Override
    public void onCache(JsonEntity entity) {
        applyChannelList((ChannelListEntity) entity);
    }

    @Override
    public void onFailure(int statusCode, String message, Throwable error) {
        super.onFailure(statusCode, message, error);
        this.fragment.loadingHelper.showFailure();
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        onChannelListReceived((ChannelListEntity) entity);
    }
}
