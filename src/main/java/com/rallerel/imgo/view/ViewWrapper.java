/*
 * Exposes a view's layout width, height and margins as getter and setter pairs that a property
 * animator can drive by name. Each setter changes the LayoutParams in place and requests layout,
 * so the change shows on the next layout pass.
 */
package com.rallerel.imgo.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 把View的宽、高和外边距包成属性，供属性动画按名字（width、height、topMargin…）改变。
 * 外边距要求View的LayoutParams是MarginLayoutParams。
 */
public class ViewWrapper {
	private final View view;

	public ViewWrapper(View view) {
		this.view = view;
	}

	/** 布局参数是 MATCH_PARENT / WRAP_CONTENT 时取实际宽度，作为动画起点 */
	public int getWidth() {
		int width = view.getLayoutParams().width;
		return width >= 0 ? width : view.getWidth();
	}

	public void setWidth(int width) {
		view.getLayoutParams().width = width;
		view.requestLayout();
	}

	public int getHeight() {
		int height = view.getLayoutParams().height;
		// Same rule as getWidth: a negative constant falls back to the laid-out height.
		return height >= 0 ? height : view.getHeight();
	}

	public void setHeight(int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public int getTopMargin() {
		return margins().topMargin;
	}

	public void setTopMargin(int topMargin) {
		margins().topMargin = topMargin;
		view.requestLayout();
	}

	public int getRightMargin() {
		return margins().rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		margins().rightMargin = rightMargin;
		view.requestLayout();
	}

	public void setLeftMargin(int leftMargin) {
		margins().leftMargin = leftMargin;
		view.requestLayout();
	}

	private ViewGroup.MarginLayoutParams margins() {
		// The cast throws ClassCastException when the parent gives params without margins, so
		// every margin method needs MarginLayoutParams.
		return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
	}
}
