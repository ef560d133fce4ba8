/*
 * Makes the owner's brightness overlay layout INVISIBLE when the fade-out animation ends, after
 * the base callback's end handling runs.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class BrightnessFadeOutListener extends AnimationCallback {
	
	final LiveConcertBrightnessGestureListener owner;
	
	BrightnessFadeOutListener( final LiveConcertBrightnessGestureListener owner ){
		this.owner = owner ;
	}
	
	@Override
	public void onEnd(){
		super.onEnd();
		this.owner.layout.setVisibility(View.INVISIBLE );
	}
}
