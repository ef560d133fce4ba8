/*
 * Restarts the channel page's data request when the user pulls down. Whether a pull may begin is
 * left to PtrDefaultHandler's check.
 */
package com.rallerel.imgo.fragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新：不显示加载视图，重新请求频道内容
 */
class RefreshHandler extends PtrDefaultHandler {

	final ChannelDetailFragment fragment;

	RefreshHandler(ChannelDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		fragment.loadData(null, true);
	}

}
