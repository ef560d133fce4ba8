/*
 * Relays download events to the owning DownloadCachedFragment, but only while that fragment is in
 * normal mode; a list change also needs an adapter and at least one item.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.download.DownloadListener2;
import com.rallerel.imgo.download.DownloadTask;

class DownloadStateListener implements DownloadListener2 {

		final DownloadCachedFragment fragment;

		DownloadStateListener(DownloadCachedFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onListChanged() {
			if (fragment.adapter != null && fragment.allItems.size() != 0 && fragment.isNormalMode)
				fragment.updateCachingInfo();
		}

		@Override
		public void onTaskChanged(DownloadTask task) {
			if (fragment.isNormalMode) {
				fragment.postRefresh(task);
			}

		}
	}
