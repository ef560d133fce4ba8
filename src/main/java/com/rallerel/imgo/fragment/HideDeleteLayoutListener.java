package com.rallerel.imgo.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Its onAnimationEnd callback hides the delete row, undoing ShowDeleteLayoutListener. The other
 * callbacks do nothing.
 */
class HideDeleteLayoutListener implements Animator.AnimatorListener {

	final DownloadCachingFragment fragment;
	HideDeleteLayoutListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.deleteLayout.setVisibility(View.GONE);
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
