/*
 * Holds the tracker's process-wide settings in static fields set when the class loads, and exposes
 * them through static getters. Interval lookups share one IntervalTable, and sampling compares a
 * hash of the video id against sampleRate. Server URLs come from AppConfig unless override URLs
 * are set. Only sampleRate has a setter here.
 */
package com.alnonia.videotracker.config;

import com.rallerel.imgo.global.AppConfig;
import com.alnonia.videotracker.util.HashUtil;

public class TrackerConfig {
	public static String version = "2.0.1.0";
	private static String fallbackVersion = "2.0.0.0";
	private static double sampleRate = 1.0;
	private static double bufferRatio = 0.2;
	private static double cutoffRatio = 0.2;
	private static int maxBufferSeconds = 60;
	private static String overrideUrls[] = null;
	private static int defaultInterval = 30;
	private static int minInterval = 30;
	private static int minBufferCount = 5;
	private static IntervalTable intervalTable = new IntervalTable();

	public static double getIntervalSeconds(int videoDurationSeconds) {
		return intervalTable.getInterval(videoDurationSeconds);
	}

	public static int getDefaultInterval() {
		return defaultInterval;
	}

	public static Boolean isSampled(String vid) {
		// The hash remainder modulo 1000 is compared with sampleRate times 1000: at rate 0.2 the
		// threshold is 200, so a remainder of 150 is sampled and 250 is not; at the default 1.0
		// every remainder from 0 to 999 passes.
		if (HashUtil.hash(vid) % 1000 < sampleRate * 1000)
			return true;
		return false;
	}

	public static void setSampleRate(double sample) {
		// Values outside 0 to 1 are ignored without notice and the previous rate stays.
		if (sample >= 0 && sample <= 1.0) {
			sampleRate = sample;
		}
	}

	public static int getMinInterval() {
		return minInterval;
	}

	public static String getFallbackVersion() {
		return fallbackVersion;
	}

	/**
	 * Override URLs, when set, replace the built-in pair entirely. The pair is read from AppConfig
	 * on each call, so a changed host applies to the next report.
	 */
	public static String[] getServerUrls() {
		if (overrideUrls == null)
			return new String[] { AppConfig.COLLECTOR_HOST + "/gs.gif",
					AppConfig.COLLECTOR_BACKUP_HOST + "/gs.gif" };
		else
			return overrideUrls;
	}

	public static double getMaxInterval() {
		// 900 is itself a table threshold, so this returns that step's value, 60.
		return getIntervalSeconds(900);
	}

	public static double getCutoffRatio() {
		return cutoffRatio;
	}

	public static int getMaxBufferSeconds() {
		return maxBufferSeconds;
	}

	public static double getBufferRatio() {
		return bufferRatio;
	}

	public static int getMinBufferCount() {
		return minBufferCount;
	}

	public static double getSampleRate() {
		return sampleRate;
	}
}
