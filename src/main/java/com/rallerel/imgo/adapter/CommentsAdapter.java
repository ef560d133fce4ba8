/*
 * List adapter for video comments, backed by a CommentsData whose data list mixes real comments
 * with section title entries. getView binds each row and attaches new listeners for the row,
 * praise and reply views. Those listeners share the adapter's context and expandedPosition, which
 * marks the one row whose operate panel may stay open. Praising goes through praise, which sends
 * one request for each comment. Opening a panel goes through collapseLayout.
 */
package com.rallerel.imgo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.ApiClient;
import com.rallerel.imgo.net.RequestParams2;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.util.AnimationHelper;
import com.rallerel.imgo.util.ImageLoader;

public class CommentsAdapter extends BaseAdapter {
	Context context;
	private CommentsData comments;
	/**
	 * Position of the row whose operate panel is open, or -1 for none. The click listeners write
	 * it, and getView reads it to hide panels on recycled rows.
	 */
	int expandedPosition = -1;
	/**
	 * Holder of the row being bound right now. getView clears it and createViewHolder replaces it,
	 * so it only means something during a single getView call.
	 */
	private CommentViewHolder holder;

	public CommentsAdapter(Context context, CommentsData comments) {
		this.context = context;
		this.comments = comments;
	}

	/**
	 * Inflates a comment row and looks up its child views into a new holder. The holder goes into
	 * the holder field and also into the view's tag, so a recycled view can be bound again.
	 */
	private View createViewHolder() {
		View view;
		view = View.inflate(context, R.layout.item_videocommentlist_layout,
				null);
		holder = new CommentViewHolder(this);

		holder.avatar = (ImageView) view.findViewById(R.id.imgCommentPic);
		holder.commentName = (TextView) view.findViewById(R.id.txtCommentName);
		holder.commentTime = (TextView) view.findViewById(R.id.txtCommentTime);
		holder.commentContent = (TextView) view.findViewById(R.id.txtCommentContent);
		holder.originComment = (TextView) view.findViewById(R.id.txtOriginComment);
		holder.operateView = (LinearLayout) view.findViewById(R.id.llOperateView);
		holder.praiseCount = (TextView) view.findViewById(R.id.txtPraiseCount);
		holder.reply = (TextView) view.findViewById(R.id.txtReply);
		holder.originalCommentView = (LinearLayout) view.findViewById(R.id.llOriginalCommentView);
		holder.originCommenterName = (TextView) view.findViewById(R.id.txtOriginCommenterName);
		holder.praise = (TextView) view.findViewById(R.id.txtPraise);
		holder.root = (RelativeLayout) view.findViewById(R.id.rlRoot);
		holder.emptyBottom = view.findViewById(R.id.vEmptyBottom);
		view.setTag(holder);
		return view;
	}

	private void animateLayout(int destVisibility, float fromYDelta,
			float toYDelta, LinearLayout llOperate) {
		// The CommentCollapseListener applies destVisibility to the panel and redraws the list
		// when the translation ends.
		Animation translate = AnimationHelper.createTranslateAnimation(0,
				0, fromYDelta, toYDelta, 100, new CommentCollapseListener(this,
						llOperate, destVisibility));
		llOperate.startAnimation(translate);
	}

	final void collapseLayout(View view, LinearLayout llOperate) {
		// Moves the panel from a Y offset equal to the row's height to 0 and leaves it visible.
		// For example, a 120-pixel row starts the panel at offset 120.
		animateLayout(View.VISIBLE, view.getHeight(), 0, llOperate);
	}

	final void praise(final CommentInfo cli) {
		// uped is set before the request goes out, so a second tap while the first is pending is
		// ignored. The callback's error path leaves it set, so this adapter praises a comment at
		// most once.
		if (!cli.uped) {
			cli.uped = true;
			RequestParams2 params = new RequestParams2();
			params.put("commentId", cli.commentId);
			params.put("videoId", cli.videoId);
			ApiClient.request("/comment/up", params.build(), EmptyEntity.class,
					new CommentPraiseCallback(this, cli));
		}
	}

	@Override
	public int getCount() {
		// A null CommentsData gives an empty list; its data list must itself be non-null.
		return comments == null ? 0 : comments.data.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null || comments.data.size() == 0 ? null
				: comments.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CommentInfo commentInfo;
		// Cleared so the convertView branch can tell when a recycled view has no holder tag.
		holder = null;

		commentInfo = comments.data.get(position);
		// An entry with no video name and a zero comment id is a section title. It is inflated new
		// each time, shows only its comment text and gets no listeners.
		if (commentInfo.videoName == null && commentInfo.commentId == 0) {
			// "最新评论"等标签
			view = View.inflate(context, R.layout.item_hot_new_comments_title,
					null);
			TextView tvName = (TextView) view.findViewById(R.id.tvName);
			tvName.setText(commentInfo.comment);
			return view;
		}
		if (convertView == null) {
			view = createViewHolder();
		} else {
			view = convertView;

			holder = (CommentViewHolder) view.getTag();
			// Title rows carry no tag, so a recycled title view is swapped for a newly inflated
			// comment row.
			if (holder == null) {
				view = createViewHolder();
			}
		}

		// A reply shows the quoted original comment, prefixed with the reply_at string and the
		// original author. Otherwise the quote block is set to GONE so it takes no space.
		if (commentInfo.originComment != null) {
			holder.originalCommentView.setVisibility(View.VISIBLE);
			holder.originCommenterName.setText(context.getString(R.string.reply_at)
					+ commentInfo.originComment.commentBy + " : ");
			holder.originComment.setText(commentInfo.originComment.comment);
		} else {
			holder.originalCommentView.setVisibility(View.GONE);
		}

		// 最后一条评论下加空行
		if (position == comments.data.size() - 1) {
			holder.emptyBottom.setVisibility(View.VISIBLE);
		} else {
			holder.emptyBottom.setVisibility(View.GONE);
		}

		// The selected state marks comments already praised from this adapter.
		holder.praiseCount.setSelected(commentInfo.uped);
		ImageLoader.loadImage(R.drawable.comment_head_default, holder.avatar,
				commentInfo.commentAvatar);
		holder.commentName.setText(commentInfo.commentBy);
		holder.commentContent.setText(commentInfo.comment);
		holder.commentTime.setText(commentInfo.date);

		// The pad and phone markers each get their own icon, and any other non-empty source gets
		// the pc icon. A null or empty source skips the call.
		if (!TextUtils.isEmpty(commentInfo.from)) {
			if (commentInfo.from.equals(CommentAdapter.fromPad)) {
				CommentAdapter.setSourceIcon(context, holder.commentTime,
						R.drawable.ic_from_pad);
			} else if (commentInfo.from.equals(CommentAdapter.fromPhone)) {
				CommentAdapter.setSourceIcon(context, holder.commentTime,
						R.drawable.ic_from_phone);
			} else {
				CommentAdapter.setSourceIcon(context, holder.commentTime,
						R.drawable.ic_from_pc);
			}
		}
		// A zero count shows a single space instead of "0".
		if (commentInfo.up == 0) {
			holder.praiseCount.setText(" ");
		} else {
			holder.praiseCount.setText(String.valueOf(commentInfo.up));
		}

		final CommentViewHolder quickHolder = holder;
		holder.praise.setOnClickListener(new CommentPraiseClickListener(this,
				quickHolder, commentInfo));

		holder.reply.setOnClickListener(new CommentReplyClickListener(this,
				quickHolder, commentInfo));

		// 重用View是取消展开状态，展开的View直接隐藏
		if (expandedPosition != position) {
			holder.operateView.setVisibility(View.INVISIBLE);
		}
		// Listeners are rebuilt on every bind, so each captures the current position, comment and
		// holder of the recycled view.
		holder.root.setOnClickListener(new CommentItemClickListener(this,
				position, quickHolder));

		return view;
	}
}
