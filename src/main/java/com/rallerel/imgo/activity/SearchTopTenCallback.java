/*
 * Handles the hot-videos reply: it stores the data as topData, which SearchResultCallback checks
 * before asking again, and binds a new OtherVideoAdapter to resultHotVideoList.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.adapter.OtherVideoAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchResultTopData;

/**
 * Fills the hot videos shown under "no results".
 */
class SearchTopTenCallback extends JsonCallback {
    final SearchDetailActivity activity;

    SearchTopTenCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void handleTopTen(SearchResultTopData data) {
        // Stored before the adapter is built, so topData is non-null from the first success on.
        activity.topData = data;
        activity.hotVideoAdapter = new OtherVideoAdapter(activity, data);
        activity.resultHotVideoList.setAdapter(activity.hotVideoAdapter);
    }

    @Override
    public void onSuccess(JsonEntity data) {
        handleTopTen((SearchResultTopData) data);
    }
}
