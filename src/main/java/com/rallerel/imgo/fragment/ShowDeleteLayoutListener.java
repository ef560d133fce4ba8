/*
 * Finishes the delete row's slide-in that animateEditMode starts when edit mode is entered with
 * one task or none; the row was made visible before the slide, so this end callback only confirms
 * that state.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Its onAnimationEnd callback makes the delete row visible. The other callbacks do nothing.
 */
class ShowDeleteLayoutListener implements Animator.AnimatorListener {
	final DownloadCachingFragment fragment;
	ShowDeleteLayoutListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.deleteLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

}
