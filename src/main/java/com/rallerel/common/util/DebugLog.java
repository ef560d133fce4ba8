/*
 * Thin wrappers over android.util.Log that all check one package-private switch, so code in this
 * package can silence every level at once. debug and info are aliases that go through d and i.
 */
package com.rallerel.common.util;

import android.util.Log;

/**
 * 播放器组件的日志，PlaybackHelper.setLogEnabled(false)后不再输出
 */
public class DebugLog {
	static boolean enabled = true;

	public static void v(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, msg);
		}
	}
}
