/*
 * Handles the comment box's editor action. For IME_NULL, IME_ACTION_SEND or a passing key-event
 * test, it shows a toast for empty text or for text equal to the last posted comment, and
 * otherwise calls activity.sendComment.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

class CommentEditorActionListener2
    implements android.widget.TextView.OnEditorActionListener
{

    final VideoPlayerActivity activity;

    CommentEditorActionListener2(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    /**
     * Always returns true, so every editor action counts as handled, including actions that match
     * none of the tests.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEND
            || keyEvent != null && keyEvent.getAction() == KeyEvent.KEYCODE_ENTER)
        {
            if (TextUtils.isEmpty(activity.commentEdit.getText().toString()))
                ToastUtils.showToast(R.string.toast_commentcontont_empty_msg);
            else
            if (activity.commentEdit.getText().toString().equals(PrefUtil.getString("comment")))
                ToastUtils.showToast(R.string.toast_commentcontont_same_msg);
            else
                activity.sendComment();
        }
        return true;
    }
}
