/*
 * Animator listener for the slide that moves the bottom comment bar away. When the slide ends or
 * is cancelled, it clears ScrollTouchListener's animating flag so a later drag can start another
 * slide.
 */
package com.rallerel.imgo.activity;

import com.nineoldandroids.animation.Animator;
import com.rallerel.imgo.c.AnimatorListenerAdapter;

class HideHeaderAnimatorListener extends AnimatorListenerAdapter {

    final ScrollTouchListener touchListener;

    HideHeaderAnimatorListener(ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        touchListener.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        touchListener.animating = false;
    }

}
