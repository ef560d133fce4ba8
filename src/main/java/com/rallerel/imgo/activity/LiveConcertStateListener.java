/*
 * Start listener whose onStart does nothing; it only holds the activity reference.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.OnStartListener;

class LiveConcertStateListener implements OnStartListener {

	final LiveConcertActivity activity;
	
	LiveConcertStateListener(final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}

}
