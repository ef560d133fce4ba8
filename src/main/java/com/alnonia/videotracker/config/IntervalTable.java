/*
 * Maps a video length in seconds to a reporting interval through a fixed step table filled in the
 * constructor. getInterval sorts the length thresholds ascending on every call and returns the
 * value of the first threshold at or above the requested length. Longer videos fall back to the
 * largest threshold's value.
 */
package com.alnonia.videotracker.config;

import android.annotation.SuppressLint;

import com.alnonia.videotracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class IntervalTable {
	private HashMap<Integer, Integer> intervals = null;

	public IntervalTable() {
		intervals = new HashMap<Integer, Integer>();

		try {
			addInterval(30, 5);
			addInterval(60, 10);
			addInterval(150, 15);
			addInterval(300, 20);
			addInterval(600, 30);
			addInterval(900, 60);
		} catch (Exception e) {
			TrackerLog.error("error", e.getLocalizedMessage());
		}		
	}
	
	private ArrayList<Integer> sortedDurations(Boolean asc) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer duration : intervals.keySet()) {
			list.add(duration);
		}
		
		if (asc) {
			Collections.sort(list);
		} else {
			IntervalKeyComparator comparator = new IntervalKeyComparator(this);
			Collections.sort(list, comparator);
		}
		
		return list;
	}

	/**
	 * put replaces any earlier interval for the same duration, so each threshold holds one value.
	 */
	private void addInterval(int videoDurationSeconds, int reportInterval)
			throws Exception {
		if (videoDurationSeconds <= 0 && reportInterval <= 0) {
			throw new Exception("Interval must > 0");
		}

		intervals.put(videoDurationSeconds, reportInterval);
	}

	public int getInterval(int videoDurationSeconds) {
		if (videoDurationSeconds < 0)
			TrackerLog.error("Error", "videoDurationSeconds must be bigger than 0.");

		ArrayList<Integer> list = sortedDurations(true);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			int duration = list.get(i).intValue();
			// Example: 100 seconds passes 30 and 60 and stops at 150, giving 15; 1000 seconds
			// matches no threshold, so the line below returns the value for 900, which is 60.
			if (videoDurationSeconds <= duration) {
				return intervals.get(duration);
			}
		}
		return intervals.get(list.get(count - 1));
	}
}
