/*
 * When the delete-bar hide animation ends, it resets the fragment's list translation to zero,
 * applies the fragment's edit mode to the adapter, and fades out and hides the delete layout. It
 * then animates the wrapper's "topMargin" from cachingHeightPx to 0 over 200 ms through the
 * wrapper's setter.
 */
package com.rallerel.imgo.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.rallerel.imgo.c.AnimatorListenerAdapter;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.ViewWrapper;

class OperatingBarHideListener extends AnimatorListenerAdapter {
	final DownloadCachedFragment fragment;
	final ViewWrapper wrapper;

	OperatingBarHideListener(DownloadCachedFragment fragment, ViewWrapper wrapper) {
		super();
		this.fragment = fragment;
		this.wrapper = wrapper;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		ViewHelper.setTranslationX(this.fragment.downloadListView, ScreenUtils.dpToPx(0.0F));
		this.fragment.adapter.setEditMode(fragment.editMode);
		fragment.deleteLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
		fragment.deleteLayout.setVisibility(View.INVISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofInt(wrapper, "topMargin", new int[]{fragment.cachingHeightPx,0}).setDuration(200L);

		animator.start();


	}
}
