/*
 * Lets a listener override one of the three Animation callbacks and inherit empty bodies for the
 * other two. Every method here does nothing.
 */
package com.rallerel.imgo.listener;

import android.view.animation.Animation;

/**
 * 空实现的动画监听，子类只重写需要的回调。
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
