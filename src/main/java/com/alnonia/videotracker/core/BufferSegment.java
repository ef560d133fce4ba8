/*
 * Accumulates a fractional amount for one indexed slot; add sums deltas and getCount turns the
 * total into a whole count.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.config.TrackerConfig;

class BufferSegment {
	private int index = -1;
	private double value = 0;

	public BufferSegment(int segmentIndex) {
		this.value = 0;
		this.index = segmentIndex;
	}

	public int getCount() {
		int count = (int) Math.round(value);
		// Small totals above bufferRatio still count as one: 0.3 rounds to 0 but exceeds 0.2,
		// giving 1, while 0.1 gives 0.
		if (count == 0 && this.value > TrackerConfig.getBufferRatio())
			count = 1;
		return count;
	}

	public void add(double delta) {
		value += delta;
	}

	public int getIndex() {
		return index;
	}
}
