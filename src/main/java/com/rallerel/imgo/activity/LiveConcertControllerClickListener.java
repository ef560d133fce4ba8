/*
 * Closes the definition picker when it is showing. It slides the container out by its own width,
 * brings back the player controller, and makes the clicked view unclickable.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.util.AnimationHelper;

class LiveConcertControllerClickListener implements View.OnClickListener{

	final LiveConcertActivity activity;
	
	LiveConcertControllerClickListener( final LiveConcertActivity activity ){
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		 // Clicks while the container is not VISIBLE do nothing.
		 if (activity.changeDefinitionContainer.getVisibility() == View.VISIBLE) {
			// 影藏 清晰度选择对话框
			activity.changeDefinitionContainer.startAnimation(AnimationHelper
	                  .createTranslateAnimation(0, activity.changeDefinitionContainer
	                          .getWidth(), 0, 0, new  ControllerHideListener(this) ));
			activity.player.showController();
			v.setClickable(false);
		 }
	}

}
