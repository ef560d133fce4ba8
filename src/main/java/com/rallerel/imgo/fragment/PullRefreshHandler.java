/*
 * Connects the pull-to-refresh frame to FilmLibraryFragment. The frame asks whether a pull may
 * start, and a started refresh resets the fragment's paging state before it loads.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh loads the library again from its first page.
 */
class PullRefreshHandler implements PtrHandler {

	final FilmLibraryFragment fragment;

	PullRefreshHandler(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The library's default check allows a pull only while the content cannot scroll further
		// up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Reset before loadVideos so that the request is for page 1 and any earlier last-page flag
		// is cleared.
		fragment.pageIndex = 1;
		fragment.hasMore = true;
		fragment.loadVideos(null);
	}
}
