package com.rallerel.imgo.util;

/**
 * 网络状态变化回调，由 NetworkUtil.registerNetworkListener 注册
 */
public interface NetworkStateListener {
	/**
	 * state: 0 移动网络，1 WiFi，2 无网络
	 */
	void onNetworkStateChanged(int state);
}
