/*
 * Plain holder for the views of one comment row, keeping the CommentsAdapter given at construction
 * as owner; nothing here fills or reads the view fields.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CommentViewHolder {
    public ImageView avatar;
    public TextView commentName;
    public TextView commentTime;
    public TextView commentContent;
    public TextView originComment;
    public LinearLayout operateView;
    public TextView praiseCount;
    public TextView reply;
    public LinearLayout originalCommentView;
    public TextView originCommenterName;
    public TextView praise;
    public RelativeLayout root;
    public View emptyBottom;
    final CommentsAdapter owner;

    CommentViewHolder(CommentsAdapter commentsAdapter) {
        this.owner = commentsAdapter;
    }
}
