/*
 * Empty start, end and repeat hooks; subclasses override selectively.
 */
package com.rallerel.imgo.util;

/**
 * 动画回调，默认实现为空
 */
public class AnimationCallback {

    public void onStart() {

    }

    public void onEnd() {

    }

    public void onRepeat() {

    }
}
