/*
 * Requests the next download-list page once the list is scrolled to its last item while the
 * fragment still has more pages.
 */
package com.rallerel.imgo.fragment;

import android.widget.AbsListView;

class DownloadScrollLoader implements AbsListView.OnScrollListener {

	final DownloadListCallback callback;

	DownloadScrollLoader(DownloadListCallback callback) {

		this.callback = callback;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, rows 10 to 19 visible out of 20 gives 10 + 10 == 20, which triggers a load.
		// loadNextPage ignores the call while a request is running.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& callback.fragment.hasMore) {
			callback.fragment.loadNextPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
