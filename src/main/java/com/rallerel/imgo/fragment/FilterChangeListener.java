/*
 * Any filter or sort change resets paging to page 1 and clears the end flag before loading with a
 * null loader, so the next request asks for the first page under the new filters.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.view.FilterIndicatorView;

/**
 * Another filter or sort order loads the list again from its first page.
 */
class FilterChangeListener implements FilterIndicatorView.OnFilterChangedListener {

	final FilmLibraryFragment fragment;

	FilterChangeListener(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFilterChanged(FilterIndicatorView view, int position) {
		fragment.pageIndex = 1;
		fragment.hasMore = true;
		fragment.loadVideos(null);
	}
}
