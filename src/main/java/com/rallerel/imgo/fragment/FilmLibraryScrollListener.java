/*
 * Scroll listener that reads and writes FilmLibraryFragment's fields directly. The header part
 * runs only after the filter height is known. The paging part sets pageIncrementPending before
 * calling loadVideos, which lets the fragment tell a next-page load from a reload.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.rallerel.imgo.view.FilterIndicatorView;

/**
 * Shows the chosen filters at the top once the filter rows are scrolled away, and loads the next
 * page when the last row comes into view.
 */
class FilmLibraryScrollListener implements AbsListView.OnScrollListener {

	final FilmLibraryFragment fragment;

	FilmLibraryScrollListener(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.headerReady) {
			// The offset is compared with headerHeight in pixels. For example, at offset 320 with
			// a header 300 high, the summary bar appears.
			boolean headerGone = fragment.computeScrollOffset(view) > fragment.headerHeight;
			// The labels are rebuilt only when the bar is hidden, so they are not redone on every
			// scroll event.
			if (headerGone && fragment.filterInfoParent.getVisibility() != View.VISIBLE) {
				fragment.filterInfoContent.removeAllViews();
				for (FilterIndicatorView filterView : fragment.filterViews) {
					fragment.filterInfoContent.addView(fragment.createTitleView(filterView.getCurrentTitle()));
				}
				fragment.filterInfoParent.setVisibility(View.VISIBLE);
			} else if (!headerGone) {
				// Scrolling back within the filter rows hides the summary so it never covers them.
				fragment.filterInfoParent.setVisibility(View.GONE);
			}
		}

		// the header row alone is no page yet
		if (fragment.adapter != null && totalItemCount > 1 && firstVisibleItem + visibleItemCount == totalItemCount
				&& fragment.hasMore && !fragment.loading) {
			// The loading flag is only read here, so loadVideos must set it to stop repeat
			// triggers while a page is being fetched.
			fragment.pageIncrementPending = true;
			fragment.loadVideos(null);
		}
	}
}
