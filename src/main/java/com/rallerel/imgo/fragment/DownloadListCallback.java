/*
 * Handles the first page of a download list request for VideoDownloadFragment and reports the
 * outcome to an optional DownloadResultListener. A non-empty page gets a new DownloadListAdapter
 * on the list, plus a DownloadScrollLoader that requests later pages. An empty or null page, or
 * either onError, reports onDataFailed instead. onFinish clears the fragment's loading flag so
 * page loads can start again.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.adapter.DownloadListAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayerVideoDownload;

class DownloadListCallback extends JsonCallback {

	final VideoDownloadFragment fragment;
	final DownloadResultListener callback;

	DownloadListCallback(VideoDownloadFragment fragment, DownloadResultListener callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	public void handleError(int code, String msg, PlayerVideoDownload entity) {
		super.onError(code, msg, entity);
		
		if(callback!=null){
			callback.onDataFailed();
		}
	};

	public void handleSuccess(PlayerVideoDownload result) {
		// A null result, null data or zero items all count as failure.
		if (result != null && result.data != null && result.data.size() > 0) {
			if(callback!=null){
				callback.onDataLoaded();
			}
			
			fragment.adapter = new DownloadListAdapter(fragment.context, result);
			fragment.downloadList.setAdapter(fragment.adapter);
			// The scroll loader is installed only after the first page has loaded, so reaching the
			// end of the list cannot ask for page 2 before the adapter exists.
			fragment.downloadList.setOnScrollListener(new DownloadScrollLoader(this));
		} else {
			if(callback!=null){
				callback.onDataFailed();
			}
		}
	}

	@Override
	public void onError(int code, String msg) {
		super.onError(code, msg);
		
		if(callback!=null){
			callback.onDataFailed();
		}
	}

	@Override
	public void onError(int code, String msg, JsonEntity entity) {
		handleError(code, msg, (PlayerVideoDownload) entity);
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
