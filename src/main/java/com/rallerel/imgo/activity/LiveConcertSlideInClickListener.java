/*
 * Opens the definition picker when it is not VISIBLE. It slides the container in from one
 * container width to the right and hides the player controller; ControllerShowListener shows it
 * once the slide ends.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationHelper;

class LiveConcertSlideInClickListener implements View.OnClickListener{

	final LiveConcertActivity activity;
	
	LiveConcertSlideInClickListener( final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.changeDefinitionContainer.getVisibility() != View.VISIBLE) {
			activity.changeDefinitionContainer.startAnimation(AnimationHelper.createTranslateAnimation( activity.changeDefinitionContainer
                  .getWidth() , 0 , 0 , 0 , new  ControllerShowListener(this) ));
			activity.player.hideController();
		}
	}

}
