/*
 * When the slide-out started by LiveConcertControllerClickListener ends, hides the activity's
 * definition picker container so it stays off screen.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class ControllerHideListener extends AnimationCallback{

	final LiveConcertControllerClickListener owner;
	  
	ControllerHideListener( final LiveConcertControllerClickListener owner ){
		this.owner = owner;
	}
	
	@Override
	public void onEnd(){
		this.owner.activity.changeDefinitionContainer.setVisibility(View.INVISIBLE);
	}
}
