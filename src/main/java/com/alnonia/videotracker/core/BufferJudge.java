/*
 * Decides, from TrackerConfig limits, whether the buffered seconds stay under the maximum and
 * whether a group of buffer segments counts as healthy.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.config.TrackerConfig;

class BufferJudge {
	public BufferJudge() {
	}

	public Boolean isBelowMaxBuffer(double presentBufferSeconds) {
		if (presentBufferSeconds < TrackerConfig.getMaxBufferSeconds())
			return true;
		return false;
	}

	public Boolean isWithinMaxBuffer(double presentBufferSeconds) {
		if (presentBufferSeconds < TrackerConfig.getMaxBufferSeconds())
			return true;
		return false;
	}

	public Boolean isHealthy(BufferSegment[] segmentGroup,
			double presentBufferSeconds) {
		// A null or empty group counts as healthy.
		if (segmentGroup == null || segmentGroup.length == 0)
			return true;

		int count = segmentGroup.length;
		int nonZeroCount = 0;

		for (BufferSegment segment : segmentGroup) {
			if (segment.getCount() > 0) {
				nonZeroCount += 1;
			}
		}

		double cutoffRatio = TrackerConfig.getCutoffRatio();
		// With 10 segments and the defaults, 1 nonzero segment (ratio 0.1) at 30 seconds is
		// healthy, while 2 (ratio 0.2) are not, because the test is strict.
		if (((double) nonZeroCount / count) < cutoffRatio
				&& presentBufferSeconds < TrackerConfig.getMaxBufferSeconds()) {
			return true;
		}
		return false;
	}
}
