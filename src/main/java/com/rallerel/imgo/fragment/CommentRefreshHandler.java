/*
 * Connects the pull-to-refresh layout to the comment fragment. A pull is allowed only when the
 * list content can be pulled down, and a pull reloads the current video's comments.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CommentRefreshHandler implements PtrHandler {
	
	final VideoCommentFragment fragment;

	CommentRefreshHandler(VideoCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A videoId of zero means no video has been set, so a pull starts no request.
		if (fragment.videoId != 0) {
			fragment.setVideoIdAndReload(fragment.videoId);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

}
