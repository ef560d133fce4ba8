/*
 * Jumps the film list to row 0, where the filter rows are, and hides the summary bar at once
 * instead of waiting for the next scroll event.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

/**
 * A tap on the summary of the chosen filters scrolls back to the filter rows.
 */
class FilterInfoClickListener implements View.OnClickListener {

	final FilmLibraryFragment fragment;

	FilterInfoClickListener(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listView.setSelection(0);
		fragment.filterInfoParent.setVisibility(View.GONE);
	}
}
