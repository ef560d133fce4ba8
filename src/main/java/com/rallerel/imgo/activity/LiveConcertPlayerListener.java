/*
 * Pause listener whose onPause does nothing; it only holds the activity reference.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.OnPauseListener;

class LiveConcertPlayerListener implements OnPauseListener {

	final LiveConcertActivity activity;
	
	LiveConcertPlayerListener(final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPause() {}

}
