/*
 * On click, asks the activity's player to switch to full screen; it takes no other action.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class LiveConcertFullScreenClickListener implements View.OnClickListener {

	final LiveConcertActivity activity;
	
	LiveConcertFullScreenClickListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.player.setFullScreen();
	}

}
