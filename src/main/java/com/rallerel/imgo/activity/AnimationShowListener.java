/*
 * Only onAnimationStart is overridden, so the notice becomes visible when its animation begins and
 * stays visible after it ends.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.Animation;

import com.rallerel.imgo.listener.AnimationListenerAdapter;

/**
 * Shows the next-video notice as its slide-in starts.
 */
class AnimationShowListener extends AnimationListenerAdapter {
    final VideoPlayerActivity activity;

    AnimationShowListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Showing the view at the start lets the animation draw from its first frame.
        activity.nextVideoNotifyView.setVisibility(View.VISIBLE);
    }
}
