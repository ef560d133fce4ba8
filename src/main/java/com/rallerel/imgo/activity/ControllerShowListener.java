/*
 * When the slide-in started by LiveConcertSlideInClickListener ends, shows the definition picker
 * container and makes the definition view clickable again.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class ControllerShowListener extends AnimationCallback {
  
	final LiveConcertSlideInClickListener owner;
	
	ControllerShowListener( final LiveConcertSlideInClickListener owner ){
		this.owner =  owner;
	}
	
	@Override
	public void onEnd(){
		this.owner.activity.changeDefinitionContainer.setVisibility(View.VISIBLE);
		this.owner.activity.changeDefinitionView.setClickable(true);
	}
}
