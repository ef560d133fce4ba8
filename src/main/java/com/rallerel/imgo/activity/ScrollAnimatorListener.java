/*
 * Animator listener for ListScrollListener's slide that brings the bottom comment bar back. At end
 * or cancel it clears that listener's animating flag so another slide can begin.
 */
package com.rallerel.imgo.activity;

import com.nineoldandroids.animation.Animator;
import com.rallerel.imgo.c.AnimatorListenerAdapter;

class ScrollAnimatorListener extends AnimatorListenerAdapter {

    final ListScrollListener scrollListener;

    ScrollAnimatorListener(ListScrollListener animating) {
        this.scrollListener = animating;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        scrollListener.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        scrollListener.animating = false;
    }

}
