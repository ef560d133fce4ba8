/*
 * Writes to the Android log under "VideoTracker." plus the given tag, such as
 * "VideoTracker.Report"; a null error message is logged as "null".
 */
package com.alnonia.videotracker.util;

import android.util.Log;

public class TrackerLog {
	private static final String PREFIX = "VideoTracker.";

	public static void info(String tag, String msg) {
		Log.i(PREFIX + tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(PREFIX + tag, String.valueOf(msg));
	}
}
