/*
 * Handles the server reply to an add-favorite request sent by VideoDetailFragment.toggleFavorite:
 * on an err_code of 200 it shows a toast, marks the loaded detail as favorited and selects the
 * heart icon with animation, and onFinish re-enables the view that toggleFavorite disabled.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class AddFavoriteCallback extends JsonCallback {
    final View view;
    final VideoDetailFragment fragment;

    AddFavoriteCallback(VideoDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void handleAddFavorite(EmptyEntity entity) {
        if (entity.err_code == 200) {
            ToastUtils.showToast(R.string.player_add_favorite_success);
            // Keeping playerDetail in step means the next tap sends removeFavorite.
            fragment.playerDetail.data.favorite = 1;
            fragment.setFavoriteState(1, true);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        view.setClickable(true);
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        handleAddFavorite((EmptyEntity) entity);
    }
}
