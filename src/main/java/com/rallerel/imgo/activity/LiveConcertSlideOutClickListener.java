/*
 * Plays the slide_out_right animation on the new-comment notice and marks the notice INVISIBLE
 * straight away, so its visibility is already final when the slide ends.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;

class LiveConcertSlideOutClickListener implements View.OnClickListener{

	final LiveConcertActivity activity ;
	
	LiveConcertSlideOutClickListener( final LiveConcertActivity activity ){
		this.activity = activity; 
	}
	
	@Override
	public void onClick(View v) {
		activity.newCommentNotify.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_right));
        activity.newCommentNotify.setVisibility(View.INVISIBLE);
	}
}
