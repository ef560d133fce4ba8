/*
 * Praise button handler: hides the row's operate panel with a scale-out animation and clears the
 * expanded row. It then hands the comment to the adapter's praise method, which sends at most one
 * praise for each comment.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;

class CommentPraiseClickListener implements View.OnClickListener {
	final CommentsAdapter adapter;
	final CommentViewHolder holder;
	final CommentInfo info;

	CommentPraiseClickListener(CommentsAdapter adapter,
			CommentViewHolder holder, CommentInfo info) {
		this.adapter = adapter;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		holder.operateView.setVisibility(View.INVISIBLE);
		holder.operateView.startAnimation(AnimationUtils.loadAnimation(adapter.context,
				R.anim.pointer_scale_out));
		adapter.expandedPosition = -1;

		adapter.praise(info);
	}
}
