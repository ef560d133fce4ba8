package com.rallerel.imgo.fragment;

import com.b.c.a_2;
import com.rallerel.imgo.util.ScreenUtils;

/**
 * a sets both list offsets to dpToPx(0). Only after that does it apply the fragment's current
 * editMode to the adapter, which is null when no task was loaded.
 */
class ListResetAnimationListener implements com.b.a.b {

	final DownloadCachingFragment fragment;
	ListResetAnimationListener(DownloadCachingFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void a(com.b.a.a arg0) {
		a_2.b(fragment.listView,ScreenUtils.dpToPx(0.0f));
		a_2.a(fragment.listView,ScreenUtils.dpToPx(0.0f));
		if(fragment.adapter!= null)
		{
			fragment.adapter.setEditMode(fragment.editMode);
		}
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
