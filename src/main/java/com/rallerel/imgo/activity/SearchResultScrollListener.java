/*
 * Scroll handler on the results list; only onScroll does any work.
 */
package com.rallerel.imgo.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page of results once the last row is on screen.
 */
class SearchResultScrollListener implements AbsListView.OnScrollListener {
    final SearchDetailActivity activity;

    SearchResultScrollListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires on every scroll callback while the last row shows, e.g. row 8 first plus 5 visible
        // is 13 >= 13 rows. An empty list (0 rows) never asks.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadMoreResults(activity.keyword);
        }
    }
}
