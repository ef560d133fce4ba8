/*
 * Reloads comments on a swipe-refresh, passing the activity's emptyHelper to loadComments and
 * leaving pageIndex unchanged.
 */
package com.rallerel.imgo.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class UserCommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserCommentsActivity activity;

    UserCommentsRefreshListener(UserCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadComments(activity.emptyHelper);
    }
}
