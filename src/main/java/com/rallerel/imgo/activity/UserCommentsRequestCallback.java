/*
 * Applies a comments response to UserCommentsActivity. onSuccess casts the entity and passes it to
 * handleComments. That method builds the adapter on the first load, or else clears it for page 1
 * and appends, and turns scroll paging off on a short or empty page. onError shows the message
 * and, for code 10007, switches to the empty view and drops the adapter. onFinish clears loading,
 * completes the pull-to-refresh and dismisses the loading view if one was given.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.CommentAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.loading.LoadingView;
import com.rallerel.imgo.util.ToastUtils;

class UserCommentsRequestCallback extends JsonCallback {
    final UserCommentsActivity activity;
    final LoadingView task;

    UserCommentsRequestCallback(UserCommentsActivity activity, LoadingView task)
    {
        this.activity = activity;
        this.task = task;
    }

    /**
     * A null response leaves the list and all paging state unchanged.
     */
    public void handleComments(CommentsData commentsData)
    {
        if (commentsData != null) {
            // First load: hide the empty view unless the page is empty, show the list and build
            // the adapter. A first page with fewer than 15 items stops scroll paging.
            if (activity.adapter == null) {
                activity.emptyView.setVisibility(commentsData.data.isEmpty() ? View.VISIBLE : View.GONE);
                activity.ptrLayout.setVisibility(View.VISIBLE);
                activity.adapter = new CommentAdapter(activity, commentsData.data);
                activity.listView.setVisibility(View.VISIBLE);
                activity.listView.setAdapter(activity.adapter);
                if (commentsData.data.size() < 15) {
                    activity.canReturnResult = false;
                }
            } else {
                // pageIndex 1 means a refresh, so the old rows are cleared before the new page is
                // appended; later pages only append.
                if (activity.pageIndex == 1) {
                    activity.adapter.getComments().clear();
                }
                activity.adapter.getComments().addAll(commentsData.data);
                activity.adapter.notifyDataSetChanged();
                activity.emptyView.setVisibility(activity.adapter.getComments().isEmpty() ? View.VISIBLE : View.GONE);
            }
            // On an empty page the no-more-data toast shows only if rows are already listed, and
            // paging stops. pageIndex steps back to the last page that had data, e.g. an empty
            // page 4 returns it to 3; page 1 is never decremented.
            if (commentsData.data.size() == 0) {
                if (activity.adapter.getComments().size() != 0) {
                    ToastUtils.showToast(R.string.no_more_data);
                }
                activity.canReturnResult = false;
                if (activity.pageIndex > 1) {
                    --activity.pageIndex;
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg)
    {
        super.onError(errorCode, msg);
        if (errorCode == 10007) {
            activity.ptrLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            if (activity.adapter != null) {
                // With the adapter null, the next successful response takes the first-load branch
                // and builds a fresh adapter.
                activity.adapter = null;
            }
        }
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // Clearing loading lets UserCommentsScrollListener request the next page again.
        activity.loading = false;
        activity.ptrLayout.refreshComplete();
        if (task != null) {
            task.dismiss();
        }
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        handleComments((CommentsData) entity);
    }
}
