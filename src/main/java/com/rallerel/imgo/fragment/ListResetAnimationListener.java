package com.rallerel.imgo.fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * onAnimationEnd sets both list offsets to dpToPx(0). Only after that does it apply the fragment's
 * current editMode to the adapter, which is null when no task was loaded.
 */
class ListResetAnimationListener implements Animator.AnimatorListener {

	final DownloadCachingFragment fragment;
	ListResetAnimationListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		ViewHelper.setTranslationY(fragment.listView,ScreenUtils.dpToPx(0.0f));
		ViewHelper.setTranslationX(fragment.listView,ScreenUtils.dpToPx(0.0f));
		if(fragment.adapter!= null)
		{
			fragment.adapter.setEditMode(fragment.editMode);
		}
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
