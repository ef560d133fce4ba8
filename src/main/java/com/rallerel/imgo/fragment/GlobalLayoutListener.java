/*
 * Waits for the first layout that gives filterContainer a positive height, then stores it and sets
 * headerReady, the flag the scroll listener checks.
 */
package com.rallerel.imgo.fragment;

import android.view.ViewTreeObserver;

/**
 * Records the height of the filter rows once they are laid out.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final FilmLibraryFragment fragment;

	GlobalLayoutListener(FilmLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		int height = fragment.filterContainer.getHeight();
		if (height > 0) {
			fragment.headerHeight = height;
			fragment.headerReady = true;
			// Removed once the height is known, so later layouts never change it.
			fragment.filterContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
