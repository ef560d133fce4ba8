/*
 * When the hide animation of the last-record frame ends, this removes the frame from layout,
 * clears its animation and cancels the fragment's pending delayed task.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.util.AnimationCallback;

class ControlHideListener extends AnimationCallback {

	final ChannelDetailFragment fragment;

	ControlHideListener(ChannelDetailFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onEnd() {
		fragment.lastRecordFrame.setVisibility(View.GONE);
		fragment.lastRecordFrame.clearAnimation();
		fragment.handler.removeCallbacks(fragment.delayedTask);
	}

}
