/*
 * Adapts an AnimationCallback to Android's Animation.AnimationListener by forwarding start, repeat
 * and end events to the matching hook.
 */
package com.rallerel.imgo.util;

import android.view.animation.Animation;

final class AnimationCallbackListener implements Animation.AnimationListener {

    final AnimationCallback callback;

    AnimationCallbackListener(AnimationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The callback may be null, and each event method then does nothing, so callers can pass
        // null when they need no notifications.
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
