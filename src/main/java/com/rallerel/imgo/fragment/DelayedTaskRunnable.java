/*
 * Posted with a delay to hide ChannelDetailFragment's last-record bar; it keeps a reference to the
 * fragment until it runs.
 */
package com.rallerel.imgo.fragment;

/**
 * 播放记录显示 5 秒后自动收起
 */
class DelayedTaskRunnable implements Runnable {

	final ChannelDetailFragment fragment;

	DelayedTaskRunnable(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.hideLastRecord();
	}

}
