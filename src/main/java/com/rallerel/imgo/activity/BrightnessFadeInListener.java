/*
 * Makes the owner's brightness overlay layout VISIBLE when the fade-in animation ends, after the
 * base callback's end handling runs.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class BrightnessFadeInListener extends AnimationCallback {

	final LiveConcertBrightnessGestureListener owner;
	
	BrightnessFadeInListener( final LiveConcertBrightnessGestureListener owner ){
		this.owner = owner ;
	}
	
	@Override
	public void onEnd(){
		super.onEnd();
		this.owner.layout.setVisibility(View.VISIBLE);
	}
}
