/*
 * Listener base that overrides all four animation callbacks of the nineoldandroids adapter with
 * empty bodies, so a subclass implements only the events it needs.
 */
package com.rallerel.imgo.c;

public class AnimatorListenerAdapter extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
	}
}
