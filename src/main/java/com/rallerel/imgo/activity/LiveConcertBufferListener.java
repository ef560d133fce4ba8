/*
 * Copies the player's buffer start and end into the activity's videoTracker state and trackInfo
 * reports, checking each for null first.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class LiveConcertBufferListener implements ImgoPlayer.OnBufferListener {

	final LiveConcertActivity activity;
	
	LiveConcertBufferListener( final LiveConcertActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onStartBuffer() {
		Logger.debug( "playerdev" , "==onStartBuffer=====") ;
		// While pendingPlay is set, a buffer start is not marked as buffering. The flag is cleared
		// right after, so later starts are marked.
		if(activity.videoTracker != null && !activity.pendingPlay){
			activity.videoTracker.setState("buffering");
			Logger.debug( "playerdev" , "==onStartBuffer===:BUFFERING===") ;
		}
		activity.pendingPlay = false ;
		if(activity.trackInfo != null){
			activity.trackInfo.report("buffer_start");
        }
	}
	  
	@Override
	public void onBufferUpdate(int percent) { }

	@Override
	public void onEndBuffer() {
		if(activity.videoTracker != null){
			activity.videoTracker.setState("playing");
			Logger.debug( "playerdev" , "=onEndBuffer===:PLAYING====") ;
		}
		if(activity.trackInfo != null){
			activity.trackInfo.report("buffer_end");
        }
	}

}
