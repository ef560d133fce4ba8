/*
 * Response handler for the hot-word request. It copies each item's name, in server order, into a
 * fresh list, stores that list on the application as hotWords and hands the same list to the
 * activity to display.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the words on the application, so later screens skip the request, then shows them.
 */
class SearchHotWordsCallback extends JsonCallback {
    final SearchDetailActivity activity;

    SearchHotWordsCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    public void handleHotWords(SearchingData data) {
        List<String> words = new ArrayList<String>();
        for (SearchingData.Data item : data.data) {
            words.add(item.name);
        }
        ((ImgoApplication) activity.getApplication()).hotWords = words;
        activity.showHotWords(words);
    }

    @Override
    public void onSuccess(JsonEntity data) {
        // The cast assumes the reply was parsed as SearchingData.
        handleHotWords((SearchingData) data);
    }
}
