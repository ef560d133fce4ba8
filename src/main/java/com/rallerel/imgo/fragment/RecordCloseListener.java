/*
 * On a close click, this stores a preference marking the record prompt as closed, cancels the
 * pending delayed task and hides the last-record frame.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.util.PrefUtil;

class RecordCloseListener implements View.OnClickListener {

	final ChannelDetailFragment fragment;

	RecordCloseListener(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PrefUtil.putBoolean("mIsRecordClosed", true);
		fragment.handler.removeCallbacks(fragment.delayedTask);
		fragment.hideLastRecord();
	}

}
