package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.ViewWrapper;

/**
 * Used when leaving edit mode with two or more tasks. onAnimationStart blanks the delete label and
 * gives wrapper a right margin of minus 10 dip. onAnimationEnd restores the label, sets both
 * wrappers to targetWidth with 10 dip margins between them, hides the delete row and shows
 * pause-all.
 */
class EditModeAnimationListener implements Animator.AnimatorListener {
	final DownloadCachingFragment fragment;
	final ViewWrapper wrapper;
	final int targetWidth;
	final ViewWrapper rightWrapper;
	EditModeAnimationListener(DownloadCachingFragment fragment,ViewWrapper wrapper,int target,ViewWrapper rightWrapper){
		this.fragment = fragment;
		this.wrapper = wrapper;
		this.targetWidth = target;
		this.rightWrapper = rightWrapper;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		fragment.deleteButton.setText(fragment.getString(R.string.download_delete));
		ViewPropertyAnimator.animate(fragment.deleteButton).alpha(1.0f)
		.setDuration(0L).setInterpolator(new EaseQuadOutInterpolator());
		
		fragment.deleteLayout.setVisibility(View.GONE);
		wrapper.setWidth(targetWidth);
		rightWrapper.setWidth(targetWidth);

		rightWrapper.setLeftMargin(ScreenUtils.dpToPx(10.0f));
		wrapper.setRightMargin(ScreenUtils.dpToPx(10.0f));
		fragment.pauseAllLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationStart(Animator animation) {
		fragment.deleteButton.setText("");
		ViewPropertyAnimator.animate(fragment.deleteButton).alpha(0.0f)
			.setDuration(200L).setInterpolator(new EaseQuadOutInterpolator());
		ObjectAnimator.ofInt(wrapper,"rightMargin",new int[] { -ScreenUtils.dpToPx(10.0f) })
		.setDuration(200L).start();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}

	
}
