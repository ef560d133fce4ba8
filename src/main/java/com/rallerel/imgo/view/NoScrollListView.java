/*
 * Measures the list with an effectively unlimited AT_MOST height, so every item is laid out at
 * full height and the outer ScrollView does all the scrolling.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按全部条目的高度展开的ListView，用于嵌在ScrollView中。
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST height makes the list measure every item.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced; the width spec passes through as given.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
