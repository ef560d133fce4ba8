/*
 * Handles the reply to a first-page search and resets the paging state that
 * SearchMoreResultCallback and the scroll listener rely on.
 */
package com.rallerel.imgo.activity;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.SearchResultAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchResult;

/**
 * First page of a search: fills the results list and starts paging anew, or shows the no-results
 * panel with the hot videos (asked for once).
 */
class SearchResultCallback extends JsonCallback {
    final SearchDetailActivity activity;

    SearchResultCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void handleResult(SearchResult result) {
        SearchResult.Data data = result.data;
        // Empty only when both relatedVideo and otherVideo are null or empty; one non-empty list
        // is enough to show results.
        if (data == null || (isEmpty(data.relatedVideo) && isEmpty(data.otherVideo))) {
            activity.resultNameText.setText(activity.getString(R.string.search_no_result, activity.keyword));
            SearchDetailActivity.showPanel(activity, 3);
            // SearchTopTenCallback sets topData on success, so the hot-videos request goes out
            // again only while no earlier one has succeeded.
            if (activity.topData == null) {
                activity.requestTopTen();
            }
            return;
        }
        // Paging restarts at page 1 with loading allowed, and a new adapter replaces the old one
        // so results of an earlier keyword do not remain.
        activity.pageCount = 1;
        activity.canLoadMore = true;
        activity.resultsAdapter = new SearchResultAdapter(activity, data);
        activity.resultsList.setAdapter(activity.resultsAdapter);
    }

    private static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.size() == 0;
    }

    @Override
    public void onSuccess(JsonEntity data) {
        handleResult((SearchResult) data);
    }
}
