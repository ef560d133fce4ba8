/*
 * Network callback for posting a comment on the live concert screen. On success it resets comment
 * paging, re-enables further loading and reloads the list from the start. It also stores the
 * posted text under the "comment" preference key, clears the input and shows a success toast.
 * Errors show the server's message, and every finished request clears replyCommentId.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;

class CommentSubmitHandler extends JsonCallback {

    final LiveConcertActivity activity;

    final String commentText;

    CommentSubmitHandler(LiveConcertActivity activity, String commentText) {
        this.activity = activity;
        this.commentText = commentText;
    }

    public void onCommentPosted(EmptyEntity emptyData) {
        // Paging restarts at page 1 before the refresh below.
        activity.commentPage = 1;
        if (!activity.commentsEnabled) {
            activity.commentsEnabled = true;
        }
        activity.loadComments(true);
        PrefUtil.putString("comment", commentText);
        activity.commentEdit.setText("");
        StatisticsEvents.onComment(activity);
        ToastUtils.showToast(R.string.toast_commentsuccess_str);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        ToastUtils.showToast(message);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.replyCommentId = 0;
    }

    @Override
    public void onSuccess(JsonEntity jsonData) {
        onCommentPosted((EmptyEntity)jsonData);
    }

}
