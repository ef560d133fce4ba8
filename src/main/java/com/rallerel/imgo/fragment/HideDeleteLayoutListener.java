package com.rallerel.imgo.fragment;

import android.view.View;

/**
 * Its a callback hides the delete row, undoing ShowDeleteLayoutListener. The other callbacks do
 * nothing.
 */
class HideDeleteLayoutListener implements com.b.a.b {

	final DownloadCachingFragment fragment;
	HideDeleteLayoutListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(com.b.a.a arg0) {
		fragment.deleteLayout.setVisibility(View.GONE);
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
