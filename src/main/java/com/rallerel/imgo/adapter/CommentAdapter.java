/*
 * Shows comment entries in a list, each row with avatar, author, time, text and video title, plus
 * the quoted original when the comment replies to another. The time label gets a small leading
 * icon chosen from the comment's source string, using the shared setSourceIcon helper that
 * PlaylistAdapter also calls. Tapping a video title starts playback through
 * CommentTitleClickListener, which also turns this adapter's selection mode on.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.util.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * These source strings are matched with equals against each entry's from field, and
     * PlaylistAdapter reads them too.
     */
    public static String fromPhone = "phone";
    public static String fromPad = "pad";
    public static String fromPc = "pc";

    /**
     * Read only through isSelectionMode; CommentTitleClickListener sets it to true on a title tap.
     */
    private boolean selectionMode = false;
    Context context;
    private List<CommentsData.CommentInfo> comments;

    public CommentAdapter(Context context, List<CommentsData.CommentInfo> data) {
        super();
        this.context = context;
        this.comments = data;
    }

    public static void setSourceIcon(Context context, TextView view, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws the drawable using its own bounds, so the bounds are set to
        // its minimum size first; without them the drawable would have zero size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        view.setCompoundDrawables(d, null, null, null);
    }

    public void setSelectionMode(boolean enable) {
        this.selectionMode = enable;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    public List<CommentsData.CommentInfo> getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        // Yields 0 for both a null and an empty list, and the list size otherwise.
        return comments == null || comments.size() == 0 ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null || comments.size() == 0 ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments == null || comments.size() == 0 ? null : Integer.valueOf(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentsData.CommentInfo item = comments.get(position);
        CommentHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mycommentlist_layout, null);
            holder = new CommentHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.imgCommentPic);
            holder.name = (TextView) convertView.findViewById(R.id.txtCommentName);
            holder.time = (TextView) convertView.findViewById(R.id.txtCommentTime);
            holder.content = (TextView) convertView.findViewById(R.id.txtCommentContent);
            holder.originComment = (TextView) convertView.findViewById(R.id.txtOriginComment);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.txtVideoTitle);
            holder.originCommentView = (LinearLayout) convertView
                    .findViewById(R.id.llOriginalCommentView);
            holder.originCommenterName = (TextView) convertView
                    .findViewById(R.id.txtOriginCommenterName);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        holder.content.setText(item.comment);
        // Both branches set visibility, so a recycled row never keeps the quoted block of the
        // comment it showed before.
        if (item.originComment != null) {
            holder.originCommentView.setVisibility(View.VISIBLE);
            // The prefix is a fixed label, then the original author's name, then a colon.
            holder.originCommenterName.setText("回复@" + item.originComment.commentBy + " : ");
            holder.originComment.setText(item.originComment.comment);
        } else {
            holder.originCommentView.setVisibility(View.GONE);
        }
        holder.name.setText(item.commentBy);
        holder.videoTitle.setText(item.videoName);

        holder.time.setText(item.date);
        // pad and phone get their own icons, any other non-empty source gets the pc icon, and an
        // empty source leaves the drawable untouched.
        if (!TextUtils.isEmpty(item.from)) {
            if (item.from.equals(fromPad)) {
                setSourceIcon(context, holder.time, R.drawable.ic_from_pad);
            } else if (item.from.equals(fromPhone)) {
                setSourceIcon(context, holder.time, R.drawable.ic_from_phone);
            } else {
                setSourceIcon(context, holder.time, R.drawable.ic_from_pc);
            }
        }

        // A fresh listener on every bind captures the current item, since the same view may be
        // reused for another row.
        holder.videoTitle.setOnClickListener(new CommentTitleClickListener(this, item));

        ImageLoader.loadImage(R.drawable.comment_head_default, holder.avatar,
                item.commentAvatar);
        return convertView;
    }
}
