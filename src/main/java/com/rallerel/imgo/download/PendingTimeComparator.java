package com.rallerel.imgo.download;

import java.util.Comparator;

final class PendingTimeComparator implements Comparator {

	public int compareOperateTime(DownloadTask task1, DownloadTask task2) {
		// Earlier operate time sorts first, e.g. 1000 vs 3000 gives a negative value.
		return Long.compare(task1.getInfo().getOperateTime(), task2.getInfo().getOperateTime());
	}

	@Override
	public int compare(Object o1, Object o2) {

		return compareOperateTime((DownloadTask)o1, (DownloadTask)o2);
		
	}

	

}
