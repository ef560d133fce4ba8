/*
 * Passes a successful icon-switch reply to IconSwitchUpdater on the UI thread. If the fragment has
 * no activity, the reply is dropped.
 */
package com.rallerel.imgo.fragment;

import android.app.Activity;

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
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The cast assumes the reply is an IconSwitchEntity; errors keep JsonCallback's default
        // handling.
        activity.runOnUiThread(new IconSwitchUpdater(this, (IconSwitchEntity) entity));
    }
}
