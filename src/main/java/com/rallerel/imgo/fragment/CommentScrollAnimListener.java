/*
 * Clears the scroll listener's animating flag when its toolbar slide ends or is cancelled, so that
 * listener may start another slide.
 */
package com.rallerel.imgo.fragment;

class CommentScrollAnimListener extends
		com.rallerel.imgo.c.AnimatorListenerAdapter {

	final CommentScrollListener owner;
	
	CommentScrollAnimListener(CommentScrollListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		owner.animating = false;
	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
		owner.animating = false;
	}

}
