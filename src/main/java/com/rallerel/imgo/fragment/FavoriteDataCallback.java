/*
 * Handles the reply to a favorites request for FavoriteHistoryListFragment. On success it stores
 * the list in the fragment and redraws it. On an error or failure it first runs JsonCallback's own
 * handling; then, only for a request made without a loading view, it redraws the list already
 * held.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.loading.LoadingView;

/**
 * The signed-in user's favorites from the server replace the shown list.
 */
class FavoriteDataCallback extends JsonCallback {
    final FavoriteHistoryListFragment fragment;
    final LoadingView loadingView;

    FavoriteDataCallback(FavoriteHistoryListFragment fragment, LoadingView loadingView) {
        this.fragment = fragment;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        // The reply is cast to FavoriteData, and its list replaces the fragment's list whole
        // rather than being merged.
        fragment.favorites = ((FavoriteData) entity).data;
        fragment.refreshView();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        keepShownList();
    }

    @Override
    public void onFailure(int code, String message, Throwable error) {
        super.onFailure(code, message, error);
        keepShownList();
    }

    /**
     * With a loading view the failure view offers a retry. A silent reload (after a delete) shows
     * the list it has, which also closes the deleting dialog.
     */
    private void keepShownList() {
        // A null loading view marks a silent reload, the only case in which the list is redrawn
        // after a failure.
        if (loadingView == null) {
            fragment.refreshView();
        }
    }
}
