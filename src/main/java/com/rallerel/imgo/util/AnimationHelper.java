/*
 * Builds preconfigured view animations. The alpha and translate factories wrap an optional
 * AnimationCallback in a listener, and their shorter overloads fill in defaultDuration, the
 * accelerate-decelerate curve and disabled fill. The interpolators are shared static instances
 * handed to every animation that uses them. rotateView builds an endless spinner and starts it on
 * the view directly instead of returning it.
 */
package com.rallerel.imgo.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * Duration in milliseconds for the overloads that take no explicit duration. It is a mutable
     * static, so changing it affects every later call across the app.
     */
    public static int defaultDuration = 200;

    /**
     * Shared interpolator instances. rotateView takes the linear one, and both shorter translate
     * overloads take the accelerate-decelerate one.
     */
    public static Interpolator linearInterpolator = new LinearInterpolator();
    public static Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public static Interpolator anticipateInterpolator = new AnticipateInterpolator();
    public static Interpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator();
    public static Interpolator bounceInterpolator = new BounceInterpolator();
    public static Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public static Interpolator overshootInterpolator = new OvershootInterpolator();
    /**
     * A second, separate AccelerateDecelerateInterpolator with the same curve as
     * accelerateDecelerateInterpolator.
     */
    public static Interpolator smoothInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * 创建透明度动画
     */
    public static AlphaAnimation createAlphaAnimation(float fromAlpha,
                                                      float toAlpha, long duration, AnimationCallback callback) {
        AlphaAnimation courseAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        courseAnimation.setDuration(duration);
        // A null callback is accepted because the wrapping listener checks for it on every event.
        courseAnimation.setAnimationListener(new AnimationCallbackListener(callback));
        return courseAnimation;
    }

    /**
     * 创建透明度动画，使用默认时长
     */
    public static AlphaAnimation createAlphaAnimation(float fromAlpha,
                                                      float toAlpha, AnimationCallback callback) {
        return createAlphaAnimation(fromAlpha, toAlpha, defaultDuration, callback);
    }

    /**
     * 创建移动动画
     */
    public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta
            , float toYDelta, long duration, Interpolator interpolator, boolean fillEnabled, AnimationCallback callback) {
        Animation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        // A null interpolator leaves whatever interpolator the animation already has, instead of
        // clearing it.
        if (interpolator != null) {
            translateAnimation.setInterpolator(interpolator);
        }
        // Only the fill-enabled flag is set here; fillAfter and fillBefore keep their defaults.
        translateAnimation.setFillEnabled(fillEnabled);
        translateAnimation.setAnimationListener(new AnimationEndCallbackListener(callback));
        // The cast always succeeds because the object was constructed as a TranslateAnimation at
        // the start of this method.
        return (TranslateAnimation) translateAnimation;
    }

    /**
     * 创建移动动画
     */
    public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta
            , float toYDelta, long durationMillis, AnimationCallback callback) {
        // Pins the interpolator to accelerate-decelerate and disables fill, so callers choose only
        // the deltas, the duration and the callback.
        return createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta
                , durationMillis, accelerateDecelerateInterpolator, false, callback);
    }

    /**
     * 创建移动动画，使用默认时长
     */
    public static TranslateAnimation createTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta
            , float toYDelta, AnimationCallback callback) {
        return createTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta
                , defaultDuration, accelerateDecelerateInterpolator, false, callback);
    }

    public static void rotateView(View progressView) {
        // Pivots at 0.5 relative to the view itself, so the view spins about its own centre. It
        // makes one full turn every 1200 ms at constant speed, restarts forever, and runs until
        // the view's animation is cleared or replaced.
        Animation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200L);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(linearInterpolator);
        progressView.startAnimation(rotateAnimation);
    }
}
