/*
 * Retry for ChannelDetailFragment: it reloads through the fragment's loading view, with false as
 * the second loadData argument.
 */
package com.rallerel.imgo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 加载失败后点击重试，重新请求频道内容
 */
class LoadingRetryListener implements SwipeRefreshLayout.OnRefreshListener {

	final ChannelDetailFragment fragment;

	LoadingRetryListener(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadData(fragment.loadingView, false);
	}

}
