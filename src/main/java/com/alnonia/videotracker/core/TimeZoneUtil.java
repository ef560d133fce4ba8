/*
 * Returns the device's offset from UTC in whole hours, positive east of UTC.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.util.TrackerLog;

import java.util.Date;

public class TimeZoneUtil {
	public static int getTimezoneOffsetHours() {
		Date now = new java.util.Date();
		TrackerLog.info("Info", "now.getTimezoneOffset() = " + now.getTimezoneOffset());
		// getTimezoneOffset gives UTC minus local time in minutes, so UTC+8 gives -480 and returns
		// 8; the int division truncates, so UTC+5:30 returns 5.
		int hours = Math.round(-now.getTimezoneOffset() / 60);
		return hours;
	}
}
