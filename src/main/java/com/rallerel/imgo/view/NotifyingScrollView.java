/*
 * Checks the scroll offset on every scroll change. It calls onTop when the offset is 0, and
 * onBottom when the viewport's lower edge reaches the first child's measured height. Either
 * callback can fire many times while the view stays at that edge.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动到顶部或底部时通知监听者的ScrollView。
 */
public class NotifyingScrollView extends ScrollView {
	private OnBorderListener onBorderListener;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBorderListener(OnBorderListener listener) {
		onBorderListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onBorderListener == null) {
			return;
		}
		// A ScrollView holds a single child, and that child's height is where the scroll range
		// ends.
		View child = getChildAt(0);
		// Top is checked first, so a child no taller than the view reports only onTop, at offset
		// 0.
		if (t == 0) {
			onBorderListener.onTop();
		} else if (child != null && t + getHeight() >= child.getMeasuredHeight()) {
			onBorderListener.onBottom();
		}
	}

	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}
}
