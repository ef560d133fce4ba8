package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.framework.animation.interpolator.ease.EaseQuadOutInterpolator;
import com.rallerel.imgo.util.ScreenUtils;
import com.rallerel.imgo.view.ViewWrapper;

/**
 * Used when leaving edit mode with two or more tasks. c blanks the delete label and gives wrapper
 * a right margin of minus 10 dip. a restores the label, sets both wrappers to targetWidth with 10
 * dip margins between them, hides the delete row and shows pause-all.
 */
class EditModeAnimationListener implements com.b.a.b {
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
	public void a(com.b.a.a arg0) {
		fragment.deleteButton.setText(fragment.getString(R.string.download_delete));
		com.b.c.c.a(fragment.deleteButton).c(1.0f)
		.a(0L).a(new EaseQuadOutInterpolator());
		
		fragment.deleteLayout.setVisibility(View.GONE);
		wrapper.setWidth(targetWidth);
		rightWrapper.setWidth(targetWidth);

		rightWrapper.setLeftMargin(ScreenUtils.dpToPx(10.0f));
		wrapper.setRightMargin(ScreenUtils.dpToPx(10.0f));
		fragment.pauseAllLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(com.b.a.a arg0) {
		
	}

	@Override
	public void c(com.b.a.a arg0) {
		fragment.deleteButton.setText("");
		com.b.c.c.a(fragment.deleteButton).c(0.0f)
			.a(200L).a(new EaseQuadOutInterpolator());
		com.b.a.s.a(wrapper,"rightMargin",new int[] { -ScreenUtils.dpToPx(10.0f) })
		.b(200L).a();
	}

	@Override
	public void d(com.b.a.a arg0) {
		
	}

	
}
