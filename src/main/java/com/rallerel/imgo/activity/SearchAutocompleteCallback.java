/*
 * On success the entity is cast to SearchingData and its list goes to the suggestions adapter. The
 * first response creates the adapter and attaches it to the list. Later responses only replace its
 * data, so one adapter is reused for the whole activity.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.adapter.SearchSuggestionAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchingData;

/**
 * Fills the suggestions list; the panel itself is switched by the text watcher.
 */
class SearchAutocompleteCallback extends JsonCallback {
    final SearchDetailActivity activity;

    SearchAutocompleteCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void handleSuggestions(SearchingData data) {
        if (activity.suggestionsAdapter == null) {
            activity.suggestionsAdapter = new SearchSuggestionAdapter(data.data, activity);
            activity.suggestionsList.setAdapter(activity.suggestionsAdapter);
        } else {
            activity.suggestionsAdapter.setData(data.data);
        }
    }

    @Override
    public void onSuccess(JsonEntity data) {
        handleSuggestions((SearchingData) data);
    }
}
