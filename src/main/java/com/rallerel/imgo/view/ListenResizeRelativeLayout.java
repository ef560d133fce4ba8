/*
 * Passes every size change of this RelativeLayout to one optional listener, after the base class
 * has handled it. Callers compare the new and old sizes to tell when the soft keyboard opens or
 * closes. Only one listener is held; each set call replaces the last one.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听者的RelativeLayout，用于得知软键盘弹出和收起。
 */
public class ListenResizeRelativeLayout extends RelativeLayout {
	private OnSizeChangedListener mOnSizeChangedListener;

	public ListenResizeRelativeLayout(Context context) {
		super(context);
	}

	public ListenResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenResizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing null removes the listener, and size changes are then ignored.
	 */
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mOnSizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mOnSizeChangedListener != null) {
			mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public interface OnSizeChangedListener {
		void onSizeChanged(int w, int h, int oldw, int oldh);
	}
}
