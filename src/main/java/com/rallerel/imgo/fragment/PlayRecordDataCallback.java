/*
 * Handles the reply to a play-record request for PlayHistoryListFragment. On success it stores the
 * records in the fragment and rebuilds the list. On an error or failure it first runs
 * JsonCallback's own handling; then, only for a request made without a loading view, it rebuilds
 * the list from the records already held.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayRecordData;
import com.rallerel.imgo.net.loading.LoadingView;

/**
 * The signed-in user's records from the server replace the shown groups.
 */
class PlayRecordDataCallback extends JsonCallback {
    final PlayHistoryListFragment fragment;
    final LoadingView loadingView;

    PlayRecordDataCallback(PlayHistoryListFragment fragment, LoadingView loadingView) {
        this.fragment = fragment;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        // The reply is cast to PlayRecordData, and its records replace the fragment's records
        // whole rather than being merged.
        fragment.playRecords = ((PlayRecordData) entity).data;
        fragment.refreshList();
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
        // A null loading view marks a silent reload, the only case in which the list is rebuilt
        // after a failure.
        if (loadingView == null) {
            fragment.refreshList();
        }
    }
}
