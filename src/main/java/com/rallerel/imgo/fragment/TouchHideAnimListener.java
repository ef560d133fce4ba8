/*
 * Clears the touch listener's animating flag when the slide returning the toolbar to its place
 * ends or is cancelled, allowing the next direction change.
 */
package com.rallerel.imgo.fragment;

class TouchHideAnimListener extends com.rallerel.imgo.c.AnimatorListenerAdapter {

	final CommentTouchListener owner;
	
	TouchHideAnimListener(CommentTouchListener owner){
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
