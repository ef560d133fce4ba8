/*
 * Lets the page follow the creation, change and destruction of the video surface.
 */
package com.rallerel.common.controller;

/**
 * 视频显示的Surface生命周期回调
 */
public interface SurfaceHolderListener {
	void surfaceChanged();

	void surfaceCreated();

	void surfaceDestroyed();
}
