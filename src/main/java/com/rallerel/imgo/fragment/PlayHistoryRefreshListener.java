/*
 * Each tap passes the fragment's own loader field to loadRecords, so every retry goes through that
 * same loader.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A tap on the failure view loads the records again with the loading view shown.
 */
class PlayHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PlayHistoryListFragment fragment;

    PlayHistoryRefreshListener(PlayHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadRecords(fragment.loader);
    }
}
