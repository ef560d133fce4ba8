/*
 * Turns the hot-words response into a list of names in response order, caches it on the
 * application object and displays it in SearchFragment.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.SearchingData;

import java.util.ArrayList;
import java.util.List;

class HotWordsCallback extends JsonCallback {
    final SearchFragment fragment;

    HotWordsCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    public void handleHotWords(SearchingData data) {
        List<String> words = new ArrayList<String>();
        for (SearchingData.Data item : data.data) {
            words.add(item.name);
        }
        ((ImgoApplication) this.fragment.getActivity().getApplication()).hotWords = words;
        this.fragment.showHotWords(words);
    }

    @Override
    public void onSuccess(JsonEntity data) {
        handleHotWords((SearchingData) data);
    }
}
