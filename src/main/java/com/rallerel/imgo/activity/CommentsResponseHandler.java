/*
 * Applies one page of comments from the server to the live concert screen. A refresh first empties
 * the list the activity already holds. On first load, a non-empty page builds the adapter, moves
 * the header view into the list and attaches ListScrollListener (plus ScrollTouchListener from
 * Honeycomb on); later pages are appended. An empty page stops further paging, and if nothing is
 * held it reverses that layout. commentsLoading is cleared when the request finishes.
 */
package com.rallerel.imgo.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.CommentsAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.JsonEntity;

class CommentsResponseHandler extends JsonCallback {

    final LiveConcertActivity activity;

    /**
     * True when this page should replace the comments already shown instead of extending them.
     */
    final boolean refresh;

    CommentsResponseHandler(LiveConcertActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    public void applyComments(CommentsData commentsData) {
        if (refresh && activity.comments != null && activity.comments.data.size() > 0) {
            activity.comments.data.clear();
        }

        if (commentsData.data != null && commentsData.data.size() > 0) {
            activity.noCommentsImage.setVisibility(View.GONE);
            activity.commentList.setVisibility(View.VISIBLE);

            if (activity.comments == null) { // first time load
                activity.comments = commentsData;
                activity.commentAdapter = new CommentsAdapter(activity, activity.comments);
                // The header leaves its standalone container to become a list header row, so it
                // needs AbsListView layout params. The no-comments container's top margin is set
                // to the indicator height at the same time.
                activity.commentHeadContainer.removeView(activity.commentHead);
                ((ViewGroup.MarginLayoutParams)activity.noCommentsContainer.getLayoutParams()).topMargin = activity.getResources().getDimensionPixelSize(R.dimen.viewpager_indicator_height);
                activity.commentHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                activity.commentList.addHeaderView(activity.commentHead);
                activity.commentList.setAdapter(activity.commentAdapter);
                final ListScrollListener scrollListener = new ListScrollListener(this);
                activity.commentList.setOnScrollListener(scrollListener);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    activity.commentList.setOnTouchListener(new ScrollTouchListener(this));
                }
            } else {
                activity.comments.data.addAll(commentsData.data);
                activity.commentAdapter.notifyDataSetChanged();
            }

            // A page shorter than 15 items is taken as the last one: 9 comments turn paging off,
            // while exactly 15 keep it on.
            if (commentsData.data.size() < 15) {
                activity.commentsEnabled = false;
            }
        } else {
            activity.commentsEnabled = false;

            // The layout reverts only when nothing is left to show. The list is emptied and
            // hidden, and the header returns to its container with FrameLayout params and a zero
            // margin.
            if (activity.comments == null || activity.comments.data.size() == 0) {
                activity.comments = null;
                activity.commentAdapter = null;
                activity.commentList.setAdapter(null);
                activity.commentList.removeHeaderView(activity.commentHead);
                activity.commentList.setVisibility(View.GONE);

                // This index check keeps the header from being added to its container twice.
                if (activity.commentHeadContainer.indexOfChild(activity.commentHead) < 0) {
                    activity.commentHead.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    activity.commentHeadContainer.addView(activity.commentHead);
                    ((ViewGroup.MarginLayoutParams)activity.noCommentsContainer.getLayoutParams()).topMargin = 0;
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.commentsLoading = false;
    }

    @Override
    public void onSuccess(JsonEntity jsonData) {
        applyComments((CommentsData)jsonData);
    }

}
