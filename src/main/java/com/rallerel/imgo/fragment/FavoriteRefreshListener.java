/*
 * Each retry passes the fragment's own loader field to loadFavorites, so every reload goes through
 * that same loader.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A tap on the failure view loads the favorites again with the loading view shown.
 */
class FavoriteRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteHistoryListFragment fragment;

    FavoriteRefreshListener(FavoriteHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadFavorites(fragment.loader);
    }
}
