/*
 * Adapts an AnimationCallback to Animation.AnimationListener for the translate animations that
 * AnimationHelper builds. It forwards start, repeat and end events alike, and skips each one when
 * the callback is null.
 */
package com.rallerel.imgo.util;

import android.view.animation.Animation;

final class AnimationEndCallbackListener implements Animation.AnimationListener {

    final AnimationCallback callback;

     AnimationEndCallbackListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (callback != null) {
            callback.onEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (callback != null) {
            callback.onRepeat();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (callback != null) {
            callback.onStart();
        }
    }
}
