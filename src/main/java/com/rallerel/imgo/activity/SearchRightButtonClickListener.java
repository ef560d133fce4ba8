/*
 * Records the same searchButton event as SearchEditorActionListener, so button and keyboard
 * searches look alike in the statistics.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.StatisticsEvents;

/**
 * The search button searches the typed text; blank text is not searched.
 */
class SearchRightButtonClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchRightButtonClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.searchEdit.getText().toString().trim();
        // The trim comes first, so text made only of spaces counts as blank and does nothing.
        if (text.length() > 0) {
            activity.searchKeyword(text);
            StatisticsEvents.onSearch(activity, StatisticsEvents.searchButton);
        }
    }
}
