/*
 * Formats epoch milliseconds in the device's default time zone, with a new SimpleDateFormat per
 * call so no instance is shared across threads.
 */
package com.rallerel.imgo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

	/**
	 * Milliseconds to local time as "yyyy-MM-dd HH:mm:ss", e.g. "2015-06-01 08:30:00".
	 */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}
}
