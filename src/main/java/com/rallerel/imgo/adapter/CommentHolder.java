/*
 * Holds the child views of one comment row so CommentAdapter can rebind recycled rows;
 * originCommentView wraps the quoted reply, which is shown or hidden per entry.
 */
package com.rallerel.imgo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CommentHolder {
    public ImageView avatar;
    public TextView name;
    public TextView time;
    public TextView content;
    public TextView originComment;
    public TextView videoTitle;
    public LinearLayout originCommentView;
    public TextView originCommenterName;
    final CommentAdapter owner;

    CommentHolder(CommentAdapter commentAdapter) {
        this.owner = commentAdapter;
    }
}
