/*
 * Handles the server reply to a remove-favorite request sent by
 * VideoDetailFragment.toggleFavorite: on an err_code of 200 it shows a toast, marks the detail as
 * not favorited and unselects the heart icon with animation, and onFinish re-enables the view that
 * toggleFavorite disabled.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class RemoveFavoriteCallback extends JsonCallback {
    final View view;
    final VideoDetailFragment fragment;

    RemoveFavoriteCallback(VideoDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void handleRemoveFavorite(EmptyEntity entity) {
        if (entity.err_code == 200) {
            ToastUtils.showToast(R.string.remove_favorite_success);
            // Setting favorite to 0 makes the next tap send addFavorite again.
            fragment.playerDetail.data.favorite = 0;
            fragment.setFavoriteState(0, true);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        view.setClickable(true);
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        handleRemoveFavorite((EmptyEntity) entity);
    }
}
