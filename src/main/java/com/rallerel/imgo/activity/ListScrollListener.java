/*
 * Scroll listener for the comment list that does three things on each scroll. It records whether
 * the list is at its top or bottom, and it requests the next comment page at the bottom. It also
 * slides the bottom comment bar back into view there.
 */
package com.rallerel.imgo.activity;

import android.os.Build;
import android.widget.AbsListView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class ListScrollListener implements AbsListView.OnScrollListener {

    final CommentsResponseHandler handler;

    boolean animating;

    ListScrollListener(CommentsResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 || (firstVisibleItem + visibleItemCount == totalItemCount)) {
            // loadingFlag is true at either end of the list, which makes ScrollTouchListener
            // ignore drags there.
            handler.activity.loadingFlag = true;
        } else {
            handler.activity.loadingFlag = false;
        }

        // The next page is requested only when no load is running, paging is still on and videoId
        // is non-zero.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !handler.activity.commentsLoading && handler.activity.commentsEnabled
                && handler.activity.videoId != 0) {
            handler.activity.loadComments(false);
        }

        if (firstVisibleItem + visibleItemCount == totalItemCount && ViewHelper.getTranslationY(handler.activity.bottomCommentLayout) != 0f && !animating
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animating = true;
            ViewPropertyAnimator.animate(handler.activity.bottomCommentLayout).setDuration(300L)
                    .translationY(0.0F).setListener(new ScrollAnimatorListener(this));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
