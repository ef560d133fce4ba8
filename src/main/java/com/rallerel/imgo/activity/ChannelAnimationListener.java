/*
 * An animation listener for a moving channel, tied to ChannelManagementAcitivity fields. isBusy is
 * true for the animation's length. At the end, the moving view and its overlay are removed from
 * the window, and dragging or adding is re-enabled depending on which grid it was.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

/**
 * 频道移动动画：开始时挡住点击，结束后移除浮层并恢复目标表格。
 */
class ChannelAnimationListener implements Animation.AnimationListener {
	final ChannelManagementAcitivity activity;
	final ViewGroup overlay;
	final View view;
	/** 频道移出的表格 */
	final GridView gridView;

	ChannelAnimationListener(ChannelManagementAcitivity activity, ViewGroup overlay, View view, GridView gridView) {
		this.activity = activity;
		this.overlay = overlay;
		this.view = view;
		this.gridView = gridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isBusy = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The moving view is removed first, then the overlay itself from the decor view, which is
		// cast to ViewGroup.
		overlay.removeView(view);
		((ViewGroup) activity.getWindow().getDecorView()).removeView(overlay);
		// the grid that received the channel was disabled by onItemClick
		if (gridView == activity.addChannelGrid) {
			activity.dragChannelAdapter.setAllowDrag(true);
		} else {
			activity.addChannelAdapter.setEnabled(true);
		}
		// isBusy is cleared last, so input stays blocked until the adapter has been re-enabled.
		activity.isBusy = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
