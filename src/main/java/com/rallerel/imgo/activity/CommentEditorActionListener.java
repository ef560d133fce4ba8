/*
 * Validates the comment input when the keyboard's send action fires, and only when it passes calls
 * sendReply on UserCommentsActivity.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 评论编辑监听
 * 
 */
class CommentEditorActionListener implements TextView.OnEditorActionListener {
    final UserCommentsActivity activity;

    CommentEditorActionListener(UserCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // The trimmed text is read on every editor action, but only IME_ACTION_SEND is handled;
        // every other action returns false.
        String content = activity.commentInput.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(R.string.toast_commentcontont_empty_msg);
            } else if (content.equals(PrefUtil.getString("comment"))) {
                ToastUtils.showToast(R.string.toast_commentcontont_same_msg);
            } else if (content.length() < 2) {
                ToastUtils.showToast(R.string.toast_comment_contentlimit);
                result = false;
            } else {
                activity.sendReply();
                result = true;
            }
        }
        return result;
    }

}
