/*
 * When the panel's slide-down animation ends, this sets the download panel to INVISIBLE.
 * VideoDownloadFragment.show() checks for that state before placing the panel off-screen.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.rallerel.imgo.c.AnimatorListenerAdapter;

class DownloadPanelHideListener extends AnimatorListenerAdapter {

	final VideoDownloadFragment fragment;
	
	DownloadPanelHideListener(VideoDownloadFragment fragment){
		
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationEnd(Animator animator) {
		fragment.panelView.setVisibility(View.INVISIBLE);
	}
	
}
