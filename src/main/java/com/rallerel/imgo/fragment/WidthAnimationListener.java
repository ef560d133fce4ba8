package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.view.ViewWrapper;

/**
 * Its a callback hides the pause-all row, sets the wrapper back to targetWidth and shows the
 * delete row. The other callbacks do nothing.
 */
class WidthAnimationListener implements com.b.a.b {
	final DownloadCachingFragment fragment;
	final ViewWrapper wrapper;
	final int targetWidth;
	WidthAnimationListener (DownloadCachingFragment fragment,ViewWrapper wrapper,int target){
		this.fragment = fragment;
		this.wrapper = wrapper;
		this.targetWidth = target;
	}
	@Override
	public void a(com.b.a.a arg0) {
		fragment.pauseAllLayout.setVisibility(View.GONE);
		wrapper.setWidth(targetWidth);
		fragment.deleteLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(com.b.a.a arg0) {
		
	}

	@Override
	public void c(com.b.a.a arg0) {
		
	}

	@Override
	public void d(com.b.a.a arg0) {
		
	}

	
}
