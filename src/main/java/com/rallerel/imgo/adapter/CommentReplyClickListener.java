/*
 * Reply button handler: hides the operate panel and clears the expanded row. A logged-in user gets
 * the host screen's comment input for this comment. Otherwise a toast is shown and the login
 * screen is started.
 */
package com.rallerel.imgo.adapter;

import android.content.Intent;
import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.activity.CommentInputListener;
import com.rallerel.imgo.activity.LoginActivity;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.util.AppInfo;
import com.rallerel.imgo.util.ToastUtils;

class CommentReplyClickListener implements View.OnClickListener {
	final CommentsAdapter adapter;
	final CommentViewHolder holder;
	final CommentInfo info;

	CommentReplyClickListener(CommentsAdapter adapter,
			CommentViewHolder holder, CommentInfo info) {
		this.adapter = adapter;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		holder.operateView.setVisibility(View.INVISIBLE);
		adapter.expandedPosition = -1;

		// The host context must implement CommentInputListener. Passing the comment id and author
		// makes the new comment a reply to this one.
		if (AppInfo.isLoggedIn()) {
			((CommentInputListener) adapter.context).showCommentInput(info.commentId,
					info.commentBy);
		} else {
			// 用户未登录，Toast提醒，并进入登录界面
			ToastUtils.showToast(R.string.toast_login_publish_comment_msg);
			Intent intent = new Intent(adapter.context, LoginActivity.class);
			intent.putExtra("isNeedRefresh", true);
			adapter.context.startActivity(intent);
		}
	}
}
