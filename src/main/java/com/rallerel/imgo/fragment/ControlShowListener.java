/*
 * When the show animation ends, this makes the last-record frame visible and stamps lastTimestamp.
 * It then schedules the fragment's delayed task to run 5000 ms later.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class ControlShowListener extends AnimationCallback {

	final ChannelDetailFragment fragment;

	ControlShowListener(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEnd() {
		fragment.lastRecordFrame.setVisibility(View.VISIBLE);
		fragment.lastRecordFrame.clearAnimation();
		fragment.lastTimestamp = System.currentTimeMillis();
		// Removing the task first keeps only one run pending, so a second show restarts the
		// countdown instead of queueing another run.
		fragment.handler.removeCallbacks(fragment.delayedTask);
		fragment.handler.postDelayed(fragment.delayedTask, 5000);
	}

}
