/*
 * Row tap handler for the comments list that toggles one operate panel, using the adapter's shared
 * expandedPosition to know which row is open.
 */
package com.rallerel.imgo.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;

class CommentItemClickListener implements View.OnClickListener {
	final CommentsAdapter adapter;
	final int position;
	final CommentViewHolder holder;

	CommentItemClickListener(CommentsAdapter adapter, int position,
			CommentViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Tapping the row that is already open with its panel showing closes it and resets
		// expandedPosition to -1. Any other tap marks this row as open and redraws, which hides
		// the panel on every other row. It then slides this row's panel in.
		if (adapter.expandedPosition == position
				&& holder.operateView.getVisibility() == View.VISIBLE) {
			holder.operateView.startAnimation(AnimationUtils.loadAnimation(
					adapter.context, R.anim.pointer_scale_out));
			holder.operateView.setVisibility(View.INVISIBLE);
			adapter.expandedPosition = -1;
		} else {
			adapter.expandedPosition = position;
			adapter.notifyDataSetChanged();
			adapter.collapseLayout(holder.root, holder.operateView);
		}
	}
}
