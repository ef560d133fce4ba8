/*
 * Toggles pause and play on a double tap, but only once the player is prepared.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.widget.ImgoPlayer;
import com.rallerel.imgo.util.Logger;

class VideoPlayerDoubleClickListener implements ImgoPlayer.OnDoubleClickListener{
	final VideoPlayerActivity activity;
	VideoPlayerDoubleClickListener(VideoPlayerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onDoubleClick()
	{
		// Set even when the player is not prepared; VideoPlayerPauseListener uses it to show the
		// controller and re-attach the ad player, and both pause and start listeners clear it.
		activity.isAdStopped = true;
		Logger.debug("player", "player double clicked");
		if(activity.player.isPrepared()){
			if(activity.player.isPlaying()){
				activity.player.pause();
			}else{
				activity.player.play();
			}
		}
	}
}
