/*
 * Handles the post-comment request for UserCommentsActivity: on success it hides the input bar,
 * reloads comments from page 1, remembers the posted text and records a statistics event; on error
 * it toasts the message.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 发表评论的回调类
 * 
 */
class PostCommentCallback extends JsonCallback {
    final UserCommentsActivity activity;
    final String comment;
    
    PostCommentCallback(UserCommentsActivity activity, String comment) {
        this.activity = activity;
        this.comment = comment;
    }

    public void onPostSuccess(EmptyEntity entity) {
        activity.hideInputBar();
        ToastUtils.showToast(R.string.toast_commentsuccess_str);
        // 评论成功后重新载入评论列表
        activity.pageIndex = 1;
        activity.loadComments(null);
        // CommentEditorActionListener compares new input against this saved text to refuse posting
        // the same comment twice.
        PrefUtil.putString("comment", comment);
        // The input can be cleared safely here because the posted text is held in this callback,
        // not read back from the field.
        activity.commentInput.setText("");
        StatisticsEvents.onComment(activity);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        onPostSuccess((EmptyEntity) entity);
    }
}
