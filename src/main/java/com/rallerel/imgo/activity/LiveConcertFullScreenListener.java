/*
 * On click, asks the activity's player to switch to full screen; it keeps no state.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class LiveConcertFullScreenListener implements View.OnClickListener {

	final LiveConcertActivity activity ;
	
	LiveConcertFullScreenListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.player.setFullScreen();
	}

}
