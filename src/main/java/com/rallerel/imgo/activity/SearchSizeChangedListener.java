/*
 * Resize handler on the resizable root layout that calls hideSearchBar whenever the layout grows
 * taller.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.view.ListenResizeRelativeLayout;

/**
 * The content grows back when the soft keyboard closes; the search bar then leaves its editing
 * look.
 */
class SearchSizeChangedListener implements ListenResizeRelativeLayout.OnSizeChangedListener {
    final SearchDetailActivity activity;

    SearchSizeChangedListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An oldh of 0 (first layout) is skipped. A shrink such as 1800 to 1000 does nothing,
        // while 1000 back to 1800 hides the bar.
        if (oldh != 0 && h > oldh) {
            activity.hideSearchBar();
        }
    }
}
