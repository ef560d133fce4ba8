/*
 * The contract a player screen uses to hand the panel its media engine and view controls, to show
 * and hide it, and to move or read the progress it shows.
 */
package com.rallerel.common.controller;

/**
 * 播放器的控制面板，由ImgoPlayer显示、隐藏并驱动
 */
public interface ControlPanel {
	/**
	 * Hands over the media engine and the player view the panel controls.
	 */
	void setFunction(MediaControl mediaControl, PlayerControl playerControl);

	void setVideoName(String name);

	void setOnVideoProgressChangeListener(DragListener listener);

	void show();

	void hide();

	boolean isShowing();

	/**
	 * Moves the progress by percent of the whole duration (negative moves back). fromGesture is
	 * true while a slide is still going on and false for its final step.
	 */
	void addProgress(float percent, boolean fromGesture);

	/**
	 * @return the progress shown, as a fraction of the duration (0-1)
	 */
	float getProgressPercent();

	/**
	 * The simple panel marks its full-screen view as selected when isFullScreen is true.
	 */
	void onFullScreenIconClicked(boolean isFullScreen);

	void updateBatteryLevel(int level);
}
