/*
 * The state handlers write these totals and every report reads them. Buffer time goes both into
 * the totals and into the last BufferSegment, and each report opens a new segment through
 * nextSegment, so segments line up with report periods.
 */
package com.alnonia.videotracker.core;

import java.util.ArrayList;

/**
 * The figures of one play, sent with each report. Buffer time is also kept per report period
 * (one BufferSegment each) for the buffer health judgement.
 */
class PlaybackStats {
	/**
	 * Time spent buffering before playback started.
	 */
	int loadingMillis = 0;
	int prepareMillis = 0;
	int bufferCount = 0;
	double bufferSeconds = 0;
	/**
	 * Length of the latest buffer, open or closed.
	 */
	double presentBufferSeconds = 0;
	double playSeconds = 0;
	int pauseCount = 0;
	double pausedSeconds = 0;
	private final ArrayList<BufferSegment> segments = new ArrayList<BufferSegment>();

	PlaybackStats() {
		// Segment 0 exists from the start, so addBufferTime always has a last segment to add to.
		segments.add(new BufferSegment(0));
	}

	synchronized void beginBuffer(double seconds) {
		bufferCount += 1;
		presentBufferSeconds = seconds;
	}

	synchronized void addBufferTime(double seconds) {
		bufferSeconds += seconds;
		presentBufferSeconds += seconds;
		segments.get(segments.size() - 1).add(seconds);
	}

	/**
	 * Starts the segment of the next report period.
	 */
	synchronized void nextSegment() {
		segments.add(new BufferSegment(segments.size()));
	}

	/**
	 * The last count segments, or all of them when there are fewer.
	 */
	synchronized BufferSegment[] recentSegments(int count) {
		// With five segments and count 3, indexes 2 to 4 are returned; count 10 returns all five.
		// The copied array lets the caller read it outside the lock.
		int from = Math.max(0, segments.size() - count);
		return segments.subList(from, segments.size()).toArray(new BufferSegment[0]);
	}
}
