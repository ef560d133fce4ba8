package com.rallerel.imgo.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.b.a.s;
import com.b.c.a_2;
import com.dianjing.yingshi.free.R;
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
	public void a(com.b.a.a animation) {
		a_2.a(this.fragment.downloadListView, ScreenUtils.dpToPx(0.0F));
		// The adapter takes the fragment's current edit flag. The delete bar then fades out and
		// becomes INVISIBLE, which keeps its layout space.
		this.fragment.adapter.setEditMode(fragment.editMode);
		fragment.deleteLayout.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out));
		fragment.deleteLayout.setVisibility(View.INVISIBLE);
		s animator = s.a(wrapper, "topMargin", new int[]{fragment.cachingHeightPx,0}).b(200L);

		animator.a();


	}
}
