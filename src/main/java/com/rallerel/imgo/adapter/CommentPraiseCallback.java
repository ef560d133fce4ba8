/*
 * Network callback for a comment praise request. On success it raises the comment's local praise
 * count by one and redraws the list. On error it shows the server's message as a toast.
 */
package com.rallerel.imgo.adapter;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.CommentsData.CommentInfo;
import com.rallerel.imgo.net.entity.EmptyEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class CommentPraiseCallback extends JsonCallback {
	final CommentsAdapter adapter;
	final CommentInfo info;

	CommentPraiseCallback(CommentsAdapter adapter, CommentInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	public void onPraised(EmptyEntity praiseResult) {
		++info.up;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int statusCode, String error) {
		super.onError(statusCode, error);
		ToastUtils.showToast(error);
	}

	@Override
	public void onSuccess(final JsonEntity data) {
		// The cast relies on the request having been sent with EmptyEntity as its response type,
		// as CommentsAdapter.praise does.
		onPraised((EmptyEntity) data);
	}
}
