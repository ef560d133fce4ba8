/*
 * Player error listener that returns true for every error and takes no other action.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnErrorListener;

class LiveConcertErrorListener implements OnErrorListener {

	final LiveConcertActivity activity;
	
	LiveConcertErrorListener(final LiveConcertActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onError(MediaControl mp, int what, int extra) {
		return true;
	}

}
