/*
 * Converts units with the application's display metrics, which are read fresh on each call so they
 * follow orientation changes.
 */
package com.rallerel.imgo.util;

import android.util.DisplayMetrics;

import com.rallerel.imgo.global.ImgoApplication;

/**
 * 屏幕尺寸和单位换算
 */
public class ScreenUtils {

	private static DisplayMetrics metrics() {
		return ImgoApplication.getAppContext().getResources().getDisplayMetrics();
	}

	/**
	 * Rounded to the nearest pixel.
	 */
	public static int dpToPx(float dp) {
		// Adding 0.5 before truncation rounds positive values; for example, 5 dp at density 1.5 is
		// 7.5, which becomes 8.
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int pxToSp(float px) {
		return (int) (px / metrics().scaledDensity + 0.5f);
	}

	/**
	 * In the current orientation.
	 */
	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}
}
