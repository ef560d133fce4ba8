package com.rallerel.imgo.activity;

import android.widget.AbsListView;

/**
 * Loads the next comments page when the list is scrolled to its end.
 */
class UserCommentsScrollListener implements AbsListView.OnScrollListener {
    final UserCommentsActivity activity;

    UserCommentsScrollListener(UserCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // The last item is visible when first + visible == total, e.g. 10 + 5 == 15. A page is
        // skipped while loading is set or canReturnResult is false.
        if (i + i1 == i2 && !activity.loading && activity.canReturnResult) {
            ++activity.pageIndex;
            activity.loadComments(null);
        }
    }
}
