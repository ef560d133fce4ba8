/*
 * Editor-action handler for the search box: any editor action, whatever its actionId, searches the
 * trimmed text and logs a searchButton statistics event.
 */
package com.rallerel.imgo.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rallerel.imgo.util.StatisticsEvents;

/**
 * The keyboard's search key searches the typed text; blank text is not searched.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDetailActivity activity;

    SearchEditorActionListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String text = activity.searchEdit.getText().toString().trim();
        if (text.length() > 0) {
            activity.searchKeyword(text);
            StatisticsEvents.onSearch(activity, StatisticsEvents.searchButton);
        }
        // Returns true even for blank text, so the action always counts as handled.
        return true;
    }
}
