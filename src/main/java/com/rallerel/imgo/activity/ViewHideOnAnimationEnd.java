/*
 * Animation callback that sets the given view to GONE when the animation ends. GONE, unlike
 * INVISIBLE, also frees the view's layout space.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

/**
 * Removes the view from the layout once its fade-out ends.
 */
class ViewHideOnAnimationEnd extends AnimationCallback {
    final VideoPlayerActivity activity;
    final View view;

    ViewHideOnAnimationEnd(VideoPlayerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onEnd() {
        view.setVisibility(View.GONE);
    }
}
