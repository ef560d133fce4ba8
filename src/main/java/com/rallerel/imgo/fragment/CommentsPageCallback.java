/*
 * Handles one page of the comment read request. It appends the page to the shown list and updates
 * the fragment's hasMore flag. onFinish clears loading and ends the pull-to-refresh indicator.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.JsonEntity;

class CommentsPageCallback extends JsonCallback {

	final VideoCommentFragment fragment;

	CommentsPageCallback(VideoCommentFragment fragment){
		this.fragment = fragment;
	}
	
	public void handleComments(CommentsData data) {
		// On an empty or missing page, a list holding at most one row (only the "latest" header
		// added by onCommentsLoaded) is hidden and its adapter dropped.
		if (data == null || data.data == null || data.data.size() <= 0) {
			if (fragment.comments.data.size() <= 1) {
				fragment.comments = null;
				fragment.adapter = null;
				fragment.commentList.setAdapter(null);
				fragment.commentList.setVisibility(View.GONE);
			}
			fragment.hasMore = false;
		} else {
			fragment.comments.data.addAll(data.data);
			fragment.adapter.notifyDataSetChanged();
			// A page with fewer than 15 items is treated as the last. A full page keeps hasMore,
			// so the next scroll to the end requests another page.
			if (data.data.size() < 15) {
				fragment.hasMore = false;
			}
		}
	}

	@Override
	public void onError(int code, String message) {
		super.onError(code, message);
		// Errors stop further paging until setVideoIdAndReload resets hasMore.
		fragment.hasMore = false;
	}

	@Override
	public void onFailure(int code, String message, Throwable error) {
		super.onFailure(code, message, error);
		fragment.hasMore = false;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		fragment.loading = false;
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.refreshComplete();
		}
	}

	@Override
	public void onSuccess(JsonEntity entity) {
		handleComments((CommentsData) entity);
	}

}
