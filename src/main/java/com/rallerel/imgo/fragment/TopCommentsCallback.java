/*
 * Handles the hot-comments response. If the fragment is added, the list is built at once.
 * Otherwise the data is kept for onActivityCreated. Errors and failures show a toast unless the
 * fragment is detached.
 */
package com.rallerel.imgo.fragment;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class TopCommentsCallback extends JsonCallback {
	
	final VideoCommentFragment fragment;

	TopCommentsCallback(VideoCommentFragment fragment){
		this.fragment = fragment;
	}
	
	/** 显示评论 */
	public void handleComments(CommentsData data) {
		if (fragment.isAdded()) {
			fragment.onCommentsLoaded(data);
		} else {
			// A later response replaces any earlier one still waiting.
			fragment.pendingComments = data;
		}
	}

	@Override
	public void onError(int errCode, String errText) {
		super.onError(errCode, errText);
		if (!fragment.isDetached()) {
			ToastUtils.showToast(errText);
		}
	}

	@Override
	public void onFailure(int resId, String rawData, Throwable cause) {
		super.onFailure(resId, rawData, cause);
		if (!fragment.isDetached()) {
			ToastUtils.showToast(R.string.fail_to_get_video_comments);
		}
	}

	@Override
	public void onFinish() {
		// Only the pull indicator is ended here, because the hot request never sets loading.
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.refreshComplete();
		}
	}

	@Override
	public void onSuccess(JsonEntity t) {
		handleComments((CommentsData) t);
	}
	
}
