/*
 * Handles the reply button in the comment dialog. It opens the reply input for the comment that
 * UserCommentsItemClickListener stored as selectedComment, then dismisses the dialog it was built
 * with.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.fragment.CommentsFragment;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.view.CommonBottomDialog;

class UserCommentsReplyClickListener implements View.OnClickListener {
    final UserCommentsItemClickListener itemListener;
    final CommonBottomDialog dialog;

    UserCommentsReplyClickListener(UserCommentsItemClickListener itemListener, CommonBottomDialog dialog)
    {
        this.itemListener = itemListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug(CommentsFragment.class, "评论------------");
        // selectedComment is read at click time from the activity's shared field rather than from
        // a value captured when the dialog was built.
        itemListener.activity.showReplyInput(itemListener.activity.selectedComment);
        dialog.dismiss();
    }
}
