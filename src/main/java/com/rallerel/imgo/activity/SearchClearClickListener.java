/*
 * Click handler that empties the activity's search box; it keeps no state of its own and works
 * only through the activity's searchEdit field.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * Empties the search box; the text watcher then shows the history panel.
 */
class SearchClearClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchClearClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
