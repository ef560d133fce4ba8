/*
 * Sets isAdStopped on each touch-down on the player, so VideoPlayerPauseListener runs its
 * isAdStopped branch on the next pause.
 */
package com.rallerel.imgo.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.rallerel.imgo.util.Logger;

class VideoPlayerTouchListener implements View.OnTouchListener{
	final VideoPlayerActivity activity;
	VideoPlayerTouchListener(VideoPlayerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Logger.debug("player", "player pause clicked");
			activity.isAdStopped = true;
		}
		// Returning false leaves the event unconsumed, so the view's own click and gesture
		// handling still runs.
		return false;
	}
}
