/*
 * Makes the owner's volume overlay layout INVISIBLE once the fade-out animation ends, after the
 * base end handling.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class VolumeFadeOutListener extends AnimationCallback {
	
	final LiveConcertVolumeGestureListener owner;
	
	VolumeFadeOutListener( final LiveConcertVolumeGestureListener owner){
		this.owner = owner ;
	}
	
	@Override
	public void onEnd(){
		super.onEnd() ;
		this.owner.layout.setVisibility(View.INVISIBLE);
	}
}
