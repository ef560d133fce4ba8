/*
 * Compares the bar's new and old bottom edge. A bottom that grows, for example from 1200 to 1800,
 * calls hideInputBar.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * 底部评论栏布局变化监听：评论栏下移视为软键盘收起，随之隐藏回复输入框
 */
class CommentLayoutChangeListener implements View.OnLayoutChangeListener {
	final UserCommentsActivity activity;

	CommentLayoutChangeListener(UserCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// oldBottom is 0 on the first layout, which is no keyboard change.
		if (oldBottom != 0 && bottom > oldBottom) {
			activity.hideInputBar();
		}
	}
}
