/*
 * Completes the definition-panel slide-out started by VideoPlayerControllerShowListener by setting
 * definitionLayout INVISIBLE, so that listener's VISIBLE check stops firing.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class HideAnimationEndListener extends AnimationCallback {
    final VideoPlayerControllerShowListener outer;

    HideAnimationEndListener(VideoPlayerControllerShowListener outer)
    {
        this.outer = outer;
    }

    @Override
    public void onEnd()
    {
        outer.activity.definitionLayout.setVisibility(View.INVISIBLE);
    }
}
