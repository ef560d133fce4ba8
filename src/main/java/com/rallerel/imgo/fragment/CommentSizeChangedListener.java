/*
 * Hides the activity's comment input whenever this layout's height increases. Height decreases and
 * width changes do nothing.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.view.ListenResizeRelativeLayout.OnSizeChangedListener;

class CommentSizeChangedListener implements OnSizeChangedListener {

	final VideoCommentFragment fragment;

	CommentSizeChangedListener(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The callback is null-checked because it is set only in the fragment's onCreate.
		if (oldh < h && fragment.activityCallback != null) {
			fragment.activityCallback.hideCommentInput();
		}
	}

}
