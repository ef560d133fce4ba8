/*
 * Orders the duration keys that IntervalTable sorts when its asc flag is false, returning 1 when
 * the left int value is larger so larger keys go after smaller ones.
 */
package com.alnonia.videotracker.config;

import java.util.Comparator;

class IntervalKeyComparator implements Comparator {
	final IntervalTable table;

	IntervalKeyComparator(IntervalTable intervalTable) {
		this.table = intervalTable;
	}

	public int compareKeys(Integer left, final Integer right) {
		if (left.intValue() > right.intValue())
			return 1;
		else if (left == right)
			return 0;
		return -1;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareKeys((Integer) lhs, (Integer) rhs);
	}
}
