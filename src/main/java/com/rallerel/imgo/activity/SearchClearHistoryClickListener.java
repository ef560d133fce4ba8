/*
 * On a click, clears the stored search history through the activity, then hides the history
 * container so the emptied panel disappears at once.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class SearchClearHistoryClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;

    SearchClearHistoryClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearHistory();
        activity.historyContainer.setVisibility(View.GONE);
    }
}
