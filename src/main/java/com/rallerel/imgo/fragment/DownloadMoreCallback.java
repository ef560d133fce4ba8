/*
 * Handles a follow-up page of the download list. Its items are appended to the fragment's existing
 * adapter, while an empty or missing page sets hasMore to false so DownloadScrollLoader stops
 * asking for more.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayerVideoDownload;

class DownloadMoreCallback extends JsonCallback {

	final VideoDownloadFragment fragment;

	DownloadMoreCallback(VideoDownloadFragment fragment) {
		this.fragment = fragment;
	}

	public void handleSuccess(PlayerVideoDownload result) {
		if (result != null && result.data != null && result.data.size() > 0) {
			// Relies on the adapter that DownloadListCallback created for the first page.
			fragment.adapter.appendVideos(result.data);
		} else {
			fragment.hasMore = false;
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loading = false;
	}

	@Override
	public void onSuccess(JsonEntity entity) {
		handleSuccess((PlayerVideoDownload) entity);
	}
	

}
