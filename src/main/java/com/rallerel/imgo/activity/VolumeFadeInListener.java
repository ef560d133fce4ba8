/*
 * Makes the owner's volume overlay layout VISIBLE once the fade-in animation ends, after the base
 * end handling.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class VolumeFadeInListener extends AnimationCallback {
	
	final LiveConcertVolumeGestureListener owner;
	
	VolumeFadeInListener( final LiveConcertVolumeGestureListener owner ){
		this.owner = owner;
	}
	
	@Override
	public void onEnd(){
		super.onEnd();
		this.owner.layout.setVisibility(View.VISIBLE);
	}
}
