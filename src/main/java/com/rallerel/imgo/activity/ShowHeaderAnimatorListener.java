package com.rallerel.imgo.activity;

import com.rallerel.imgo.c.AnimatorListenerAdapter;

/**
 * Clears ScrollTouchListener.animating on end or cancel, so the next move can start an animation.
 */
class ShowHeaderAnimatorListener extends AnimatorListenerAdapter {

    final ScrollTouchListener touchListener;

    ShowHeaderAnimatorListener(ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void a(com.b.a.a animation) {
        touchListener.animating = false;
    }

    @Override
    public void b(com.b.a.a animation) {
        touchListener.animating = false;
    }

}
