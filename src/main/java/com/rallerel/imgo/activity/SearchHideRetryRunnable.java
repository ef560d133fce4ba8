/*
 * Posted work that calls the activity's hideSearchBar when run; it holds nothing but the activity.
 */
package com.rallerel.imgo.activity;

class SearchHideRetryRunnable implements Runnable {
    final SearchDetailActivity activity;

    SearchHideRetryRunnable(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideSearchBar();
    }
}
