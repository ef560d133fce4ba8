/*
 * Subclasses the support-library FragmentTabHost with only its two constructors, so layouts can
 * name it under this package.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 主页底部标签栏：每个标签一个 Fragment，切换时挂上或卸下
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

	public FragmentTabHost(Context context) {
		super(context);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
