/*
 * View-level actions the panel triggers: the full-screen toggle, the lock query and DLNA sending.
 */
package com.rallerel.common.controller;

/**
 * 播放器界面层的控制，由控制面板调用
 */
public interface PlayerControl {
	/**
	 * 在全屏与非全屏之间切换
	 */
	void setFullScreen();

	boolean isScreenLocked();

	void sendToDLNA();
}
