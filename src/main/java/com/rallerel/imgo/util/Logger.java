/*
 * Gates calls to android.util.Log: each method logs at its own level (v, d, i, w, e) only while
 * AppConstants.logEnabled is on. The tag is resolved by tagOf.
 */
package com.rallerel.imgo.util;

import android.util.Log;

import com.rallerel.imgo.global.AppConstants;

/**
 * 日志输出，只在 AppConstants.logEnabled 打开时输出
 * <p>
 * tag is a String or a Class; a Class logs under its simple name.
 */
public class Logger {

	private static String tagOf(Object tag) {
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		// Any other object, null included, becomes its String.valueOf text, for example "null".
		return String.valueOf(tag);
	}

	public static void log(Object tag, String msg) {
		if (AppConstants.logEnabled) {
			// String.valueOf means a null msg is logged as the text "null" and never passed on as
			// null.
			Log.v(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void log(Object tag, String msg, Throwable tr) {
		if (AppConstants.logEnabled) {
			Log.v(tagOf(tag), String.valueOf(msg), tr);
		}
	}

	public static void debug(Object tag, String msg) {
		if (AppConstants.logEnabled) {
			Log.d(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void info(Object tag, String msg) {
		if (AppConstants.logEnabled) {
			Log.i(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void w(Object tag, String msg) {
		if (AppConstants.logEnabled) {
			Log.w(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void error(Object tag, String msg) {
		if (AppConstants.logEnabled) {
			Log.e(tagOf(tag), String.valueOf(msg));
		}
	}

	public static void error(Object tag, String msg, Throwable tr) {
		if (AppConstants.logEnabled) {
			Log.e(tagOf(tag), String.valueOf(msg), tr);
		}
	}
}
