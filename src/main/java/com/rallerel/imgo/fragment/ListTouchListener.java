/*
 * Sends every touch on the list to ChannelDetailFragment.handleTouch, whose return value decides
 * whether the event is consumed.
 */
package com.rallerel.imgo.fragment;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

	final ChannelDetailFragment fragment;

	ListTouchListener(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.handleTouch(event);
	}

}
