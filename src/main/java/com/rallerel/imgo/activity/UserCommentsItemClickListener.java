/*
 * Handles a tap on a comment row. It stores the tapped item as the activity's selectedComment and,
 * when that is non-null, builds a bottom dialog. The dialog's reply button hands off to
 * UserCommentsReplyClickListener, which reads the same selectedComment.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.CommonBottomDialog;

class UserCommentsItemClickListener implements AdapterView.OnItemClickListener {
    final UserCommentsActivity activity;

    UserCommentsItemClickListener(UserCommentsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast assumes the adapter's items are CommentInfo; a null item leaves selectedComment
        // null and no dialog is built.
        activity.selectedComment = (CommentsData.CommentInfo) parent.getAdapter().getItem(position);
        if (activity.selectedComment != null) {
            CommonBottomDialog dialog = new CommonBottomDialog(activity);
            dialog.setBtnViewHeight(ScreenUtils.dpToPx(50.0F));
            dialog.setFistBtnBg();
            dialog.setFirstButton(R.string.comment_reply_txt_str, new UserCommentsReplyClickListener(this,dialog));
        }
    }
}
