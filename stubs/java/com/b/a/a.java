/*
 * Stand-in for the animation library's Animator (a(): start, a(b): add a listener, f(): remove
 * all listeners): hands on to android.animation.Animator.
 */
package com.b.a;

import android.animation.Animator;

public class a {

    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    public void a() {
        animator.start();
    }

    public void a(b listener) {
        animator.addListener(new Relay(listener));
    }

    public void f() {
        animator.removeAllListeners();
    }

    /**
     * Passes android's animator callbacks on to a listener of this library.
     */
    public static final class Relay implements Animator.AnimatorListener {

        private final b listener;

        public Relay(b listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            listener.c(new a(animation));
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.a(new a(animation));
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            listener.b(new a(animation));
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            listener.d(new a(animation));
        }
    }
}
