/*
 * Watches comment-list scrolling for three jobs: recording whether the list is at either end,
 * asking the fragment for the next comment page when the last row shows, and sliding the toolbar
 * up once no pages remain.
 */
package com.rallerel.imgo.fragment;

import android.os.Build;
import android.widget.AbsListView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

class CommentScrollListener implements AbsListView.OnScrollListener {

	final VideoCommentFragment fragment;
	boolean animating;

	CommentScrollListener(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// atBottom is true both at the first row and when the last row is visible. For example,
		// first 10, visible 5 and total 15 gives true. The touch listener ignores drags while it
		// is set.
		if (firstVisibleItem == 0 || firstVisibleItem + visibleItemCount == totalItemCount) {
			fragment.atBottom = true;
		} else {
			fragment.atBottom = false;
		}

		// Paging needs the last row visible, no request in flight, more pages expected and a list
		// already shown.
		if (firstVisibleItem + visibleItemCount == totalItemCount && !fragment.loading
				&& fragment.hasMore && fragment.comments != null) {
			fragment.loadMoreComments();
		}

		// Slides the toolbar up by its full height only after the last page and only when hiding
		// is allowed. The animating flag blocks a restart while the slide runs.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& ViewHelper.getTranslationY(fragment.toolbarView) != 1 - fragment.toolbarView.getLayoutParams().height
				&& !animating && !fragment.hasMore && fragment.canHideHeader) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				animating = true;
				ViewPropertyAnimator.animate(fragment.toolbarView).setDuration(300L).translationY(-fragment.toolbarView.getLayoutParams().height).setListener(new CommentScrollAnimListener(this));
			}
		}
	}

}
