/*
 * Sends the loading view's retry to RecommendFragment.loadChannels, holding the fragment so that
 * every retry repeats the same request.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Retry from the loading view's failure state: loads the channel list again.
 */
class ChannelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecommendFragment fragment;

    ChannelRefreshListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadChannels();
    }
}
