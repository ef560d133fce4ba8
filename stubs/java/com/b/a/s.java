/*
 * Stand-in for the animation library's ObjectAnimator (a(target, property, values): ofFloat or
 * ofInt, b: duration, a(Interpolator): interpolator): hands on to android.animation.ObjectAnimator.
 * The property is set through the target's setter (setTopMargin for "topMargin"); given one value,
 * the start value comes from its getter.
 */
package com.b.a;

import android.animation.ObjectAnimator;
import android.view.animation.Interpolator;

public class s extends a {

    private s(ObjectAnimator animator) {
        super(animator);
    }

    public static s a(Object target, String propertyName, float... values) {
        return new s(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static s a(Object target, String propertyName, int... values) {
        return new s(ObjectAnimator.ofInt(target, propertyName, values));
    }

    public s b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
