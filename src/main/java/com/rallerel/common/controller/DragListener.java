/*
 * The simple panel calls these from its seek bar's touch and change events.
 */
package com.rallerel.common.controller;

/**
 * 控制面板进度条的拖动回调
 */
public interface DragListener {
	void onStartDrag();

	/**
	 * @param progress 拖动到的位置，占总时长的百分比（0-100）
	 */
	void onDragging(int progress);

	void onStopDrag();
}
