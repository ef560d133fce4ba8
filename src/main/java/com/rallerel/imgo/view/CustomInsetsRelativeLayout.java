/*
 * Subclasses ListenResizeRelativeLayout with only its two inflation constructors, so all
 * size-change reporting comes from the parent class.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页内容区，没有透明状态栏的系统上用尺寸变化得知软键盘弹出和收起。
 */
public class CustomInsetsRelativeLayout extends ListenResizeRelativeLayout {

	public CustomInsetsRelativeLayout(Context context) {
		super(context);
	}

	public CustomInsetsRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
