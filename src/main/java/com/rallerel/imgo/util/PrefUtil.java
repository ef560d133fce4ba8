/*
 * Thin wrappers over two SharedPreferences files held in static fields. init must have run, or
 * every call fails on a null field. Each put uses commit, which writes to disk on the calling
 * thread and returns whether the write succeeded.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 存取
 * <p>
 * Settings live in the "imgo" file. Error reports that could not be sent wait in a file of their
 * own ("error_report"); getAll and remove work on that file only, so the startup resend never
 * touches the settings.
 */
public class PrefUtil {

	/**
	 * Both stay null until init runs.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences pendingReports;

	/**
	 * Called once from ImgoApplication.onCreate, before any other method.
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("imgo", Context.MODE_PRIVATE);
		pendingReports = context.getSharedPreferences("error_report", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		// The default is null, so a missing key gives null rather than "".
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * Written at once, so the result tells whether the value was stored.
	 */
	public static boolean putString(String key, String value) {
		// commit blocks until the file is written, which costs one disk write per call on
		// whichever thread calls it.
		return prefs.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		return prefs.edit().putLong(key, value).commit();
	}

	/**
	 * Keeps a report JSON until the next start sends it.
	 */
	public static boolean putPendingReport(String json) {
		// nanoTime keys keep reports queued in the same process apart. For example, two offline
		// reports in a row give two entries instead of one overwritten entry.
		return pendingReports.edit().putString("report_" + System.nanoTime(), json).commit();
	}

	/**
	 * 未发送的错误报告，key 对应 JSON 字符串
	 */
	public static Map<String, ?> getAll() {
		return pendingReports.getAll();
	}

	public static boolean remove(String key) {
		return pendingReports.edit().remove(key).commit();
	}
}
