/*
 * Receives the result of posting a comment. On success it reloads the comment list for the current
 * video, stores the posted text, clears the input, records a statistics event and shows a toast.
 * On error it shows the server message as a toast.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StatisticsEvents;
import com.rallerel.imgo.util.ToastUtils;

class CommentPostCallback extends JsonCallback {
    final VideoPlayerActivity activity;
    final String comment;

    CommentPostCallback(VideoPlayerActivity videoPlayerActivity, String commentText)
    {
        super();
        activity = videoPlayerActivity;
        comment = commentText;
    }

    public void showCommentSuccess(EmptyEntity emptyEntity)
    {
        activity.commentFragment.setVideoIdAndReload(activity.videoId);
        // Saved so that CommentEditorActionListener2 can refuse the same text next time.
        PrefUtil.putString("comment", comment);
        activity.commentEdit.setText("");
        StatisticsEvents.onComment(activity);
        ToastUtils.showToast(R.string.toast_commentsuccess_str);
    }

    @Override
    public void onError(int code, String message)
    {
        super.onError(code, message);
        ToastUtils.showToast(message);
    }

    /**
     * replyCommentId goes back to 0 in onFinish, so the next post does not carry this reply
     * target.
     */
    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.replyCommentId = 0;
    }

    /**
     * The response is cast to EmptyEntity, so any other JsonEntity subclass would throw
     * ClassCastException here.
     */
    @Override
    public void onSuccess(JsonEntity jsonEntity)
    {
        showCommentSuccess((EmptyEntity)jsonEntity);
    }
}
