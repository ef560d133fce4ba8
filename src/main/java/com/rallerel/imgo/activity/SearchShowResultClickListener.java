/*
 * Click handler that searches the trimmed box text. Unlike the search button it logs no statistics
 * event, and blank text does nothing.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * Leaves the suggestions for the results of the typed text.
 */
class SearchShowResultClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchShowResultClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.searchEdit.getText().toString().trim();
        if (text.length() > 0) {
            activity.searchKeyword(text);
        }
    }
}
