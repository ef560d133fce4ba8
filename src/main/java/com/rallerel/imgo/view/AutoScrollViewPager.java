/*
 * ViewPager that pages forward on a timer. startAutoScroll posts scrollTask, which moves forward
 * one page and reposts itself every INTERVAL. Detaching from the window removes the task, and
 * reattaching reposts it only if auto scroll was started.
 */
package com.rallerel.imgo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager，startAutoScroll 后每隔一段时间翻到下一页
 */
public class AutoScrollViewPager extends ViewPager {

	/** 翻页间隔，毫秒 */
	static final long INTERVAL = 4000;

	private boolean autoScroll;
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Asks for the next index even on the last page; ViewPager clamps it, so at the end
			// the page stays put while the task keeps running.
			setCurrentItem(getCurrentItem() + 1, true);
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing before posting keeps a single pending task, so repeated calls never make it
		// page faster.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// a row scrolled out of the list stops turning pages
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
