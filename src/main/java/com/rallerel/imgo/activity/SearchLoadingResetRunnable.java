/*
 * Posted work that sets the activity's loadingMore flag back to false when run; it holds nothing
 * but the activity.
 */
package com.rallerel.imgo.activity;

class SearchLoadingResetRunnable implements Runnable {
    final SearchDetailActivity activity;

    SearchLoadingResetRunnable(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingMore = false;
    }
}
