/*
 * Handles replies for pages after the first, sharing pageCount, canLoadMore and resultsAdapter
 * with the activity and SearchResultCallback.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchResult;

/**
 * A later page appends its videos; an empty page ends paging. A failed page is asked for again
 * on the next scroll.
 */
class SearchMoreResultCallback extends JsonCallback {
    final SearchDetailActivity activity;

    SearchMoreResultCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMore(SearchResult result) {
        // A null data, a null otherVideo or an empty one all stop paging; relatedVideo is not
        // looked at for later pages.
        if (result.data == null || result.data.otherVideo == null || result.data.otherVideo.size() == 0) {
            activity.canLoadMore = false;
        } else {
            activity.resultsAdapter.appendOtherVideos(result.data);
        }
    }

    @Override
    public void onSuccess(JsonEntity data) {
        handleMore((SearchResult) data);
    }

    @Override
    public void onFailure(int code, String message, Throwable error) {
        // Only onFailure lowers pageCount; a successful reply leaves it as it is.
        activity.pageCount--;
    }
}
