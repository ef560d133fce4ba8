/*
 * Completion hook for the slide animation of a comment's operate panel: at its end callback it
 * runs the base handling, applies the stored visibility to the panel and asks the comments adapter
 * to redraw.
 */
package com.rallerel.imgo.adapter;

import android.widget.LinearLayout;

import com.rallerel.imgo.util.AnimationCallback;

class CommentCollapseListener extends AnimationCallback {
	final CommentsAdapter adapter;
	final LinearLayout layout;
	final int visibility;

	CommentCollapseListener(CommentsAdapter adapter, LinearLayout layout,
			int visibility) {
		this.adapter = adapter;
		this.layout = layout;
		this.visibility = visibility;
	}

	@Override
	public void onEnd() {
		super.onEnd();

		layout.setVisibility(visibility);
		adapter.notifyDataSetChanged();
	}
}
