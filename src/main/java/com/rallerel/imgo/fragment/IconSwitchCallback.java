package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.IconSwitchEntity;
import com.rallerel.imgo.net.entity.JsonEntity;

class IconSwitchCallback extends JsonCallback {
    final RecommendFragment fragment;

    IconSwitchCallback(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        // Posted to the UI thread because the result touches views.
        this.fragment.getActivity().runOnUiThread(new IconSwitchUpdater(this, (IconSwitchEntity) entity));
    }
}
