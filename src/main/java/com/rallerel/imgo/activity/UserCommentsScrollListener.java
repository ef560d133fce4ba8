/*
 * Requests the next comments page when the list is scrolled to its end.
 */
package com.rallerel.imgo.activity;

import android.widget.AbsListView;

class UserCommentsScrollListener implements AbsListView.OnScrollListener {
    final UserCommentsActivity activity;

    UserCommentsScrollListener(UserCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached when first + visible equals total, e.g. 10 + 5 == 15. Paging also
        // requires loading to be false and canReturnResult true; UserCommentsRequestCallback
        // clears canReturnResult on a short or empty page.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !activity.loading && activity.canReturnResult) {
            ++activity.pageIndex;
            activity.loadComments(null);
        }
    }
}
