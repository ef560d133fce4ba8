package com.rallerel.imgo.fragment;

import android.view.View;

/**
 * Its a callback makes the delete row visible. The other callbacks do nothing.
 */
class ShowDeleteLayoutListener implements com.b.a.b {
	final DownloadCachingFragment fragment;
	ShowDeleteLayoutListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(com.b.a.a arg0) {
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
