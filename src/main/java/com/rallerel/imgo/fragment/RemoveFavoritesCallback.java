/*
 * Receives the server's answer to a favorites deletion and routes each outcome back to
 * FavoriteHistoryListFragment. Success reloads, while an err_code answer or a transport failure
 * shows a toast and redraws.
 */
package com.rallerel.imgo.fragment;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

/**
 * After the server removed the favorites the list is loaded again. A refused or failed request
 * keeps the list and its selection, and closes the deleting dialog.
 */
class RemoveFavoritesCallback extends JsonCallback {
    final FavoriteHistoryListFragment fragment;

    RemoveFavoritesCallback(FavoriteHistoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        fragment.refreshAfterDelete();
    }

    @Override
    public void onError(int code, String message) {
        // The base handler still runs first, before the toast and redraw.
        super.onError(code, message);
        // The message is the server's err_msg, shown as it came.
        ToastUtils.showToast(message);
        fragment.refreshView();
    }

    @Override
    public void onFailure(int code, String message, Throwable error) {
        super.onFailure(code, message, error);
        // A failed request has no server message, so a fixed busy string is shown instead.
        ToastUtils.showToast(R.string.server_busy_str);
        fragment.refreshView();
    }
}
