package com.rallerel.imgo.fragment;

/**
 * Clears the touch listener's animating flag in both callbacks so later moves can animate.
 */
class TouchHideAnimListener extends com.rallerel.imgo.c.AnimatorListenerAdapter {

	final CommentTouchListener owner;
	
	TouchHideAnimListener(CommentTouchListener owner){
		this.owner = owner;
	}
	
	@Override
	public void a(com.b.a.a animation) {
		owner.animating = false;
	}

	@Override
	public void b(com.b.a.a animation) {
		owner.animating = false;
	}

}
