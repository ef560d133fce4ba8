package com.rallerel.imgo.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.rallerel.imgo.view.ViewWrapper;

/**
 * Its onAnimationEnd callback hides the pause-all row, sets the wrapper back to targetWidth and
 * shows the delete row. The other callbacks do nothing.
 */
class WidthAnimationListener implements Animator.AnimatorListener {
	final DownloadCachingFragment fragment;
	final ViewWrapper wrapper;
	final int targetWidth;
	WidthAnimationListener (DownloadCachingFragment fragment,ViewWrapper wrapper,int target){
		this.fragment = fragment;
		this.wrapper = wrapper;
		this.targetWidth = target;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.pauseAllLayout.setVisibility(View.GONE);
		wrapper.setWidth(targetWidth);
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
