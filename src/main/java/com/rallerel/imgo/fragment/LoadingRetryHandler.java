/*
 * Retry for FilmLibraryFragment's loading view: it calls loadVideos with the fragment's loader,
 * while scroll paging and filter changes pass null.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A tap on the loading view's failure state loads the current page again.
 */
class LoadingRetryHandler implements SwipeRefreshLayout.OnRefreshListener {

	final FilmLibraryFragment fragment;

	LoadingRetryHandler(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadVideos(fragment.loader);
	}
}
