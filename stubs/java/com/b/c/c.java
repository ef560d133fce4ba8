/*
 * Stand-in for the animation library's ViewPropertyAnimator (a(View): the view's animator,
 * a(long): duration, a(float): translationX, b(float): translationY, c(float): alpha,
 * a(Interpolator), a(listener)): hands on to the view's own ViewPropertyAnimator, which starts
 * by itself on the next frame. The listener and the interpolator stay set for later animations
 * of the same view until replaced.
 */
package com.b.c;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class c {

    private final ViewPropertyAnimator animator;

    private c(View view) {
        animator = view.animate();
    }

    public static c a(View view) {
        return new c(view);
    }

    public c a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public c a(float translationX) {
        animator.translationX(translationX);
        return this;
    }

    public c b(float translationY) {
        animator.translationY(translationY);
        return this;
    }

    public c c(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public c a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public c a(com.b.a.b listener) {
        animator.setListener(listener == null ? null : new com.b.a.a.Relay(listener));
        return this;
    }
}
