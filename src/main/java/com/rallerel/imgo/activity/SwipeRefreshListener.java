/*
 * Swipe-refresh handler for SpecialActivity that calls loadData with the activity's loader, but
 * only while initialized is false; otherwise the refresh does nothing.
 */
package com.rallerel.imgo.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听
 * 
 * 
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SpecialActivity activity;

    SwipeRefreshListener(SpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.initialized) {
            activity.loadData(activity.loader);
        }
    }
}
