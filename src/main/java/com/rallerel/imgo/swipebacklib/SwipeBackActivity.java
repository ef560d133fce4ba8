/*
 * Base activity whose screen can be dragged away with an edge swipe. onCreate makes the window
 * transparent and builds the SwipeBackLayout. onPostCreate runs after the subclass has set its
 * content and moves that content into the layout. Subclasses reach the layout through
 * getSwipeBackLayout to change edges or listeners; it is null before onCreate.
 */
package com.rallerel.imgo.swipebacklib;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 可以从屏幕边缘拖动关闭的Activity。
 */
public class SwipeBackActivity extends FragmentActivity {
	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is made transparent so the screen below shows while this one is dragged.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// After setContentView, so the whole content moves into the swipe layout.
		swipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
