/*
 * Applies a /list response to FilmLibraryFragment. The first response creates the VideoPairAdapter
 * and hides the filter info bar. Later responses replace the rows when pageIndex is 1 and append
 * them otherwise. An empty page shows a toast, stops paging and steps pageIndex back.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.adapter.VideoPairAdapter;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ChannelVideoEntity;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

class VideoListCallback extends JsonCallback {

	final FilmLibraryFragment fragment;
	
	VideoListCallback(FilmLibraryFragment fragment){
		this.fragment = fragment;
	}

	public void handleSuccess(ChannelVideoEntity entity) {
		if (entity != null) {
			if (fragment.adapter == null) {
				// this is the first loading.
				fragment.adapter = new VideoPairAdapter(fragment.context, entity, 2, fragment.typeId);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.filterInfoParent.setVisibility(View.GONE);
			} else {
				// On page 1 the old rows are dropped first, so reloading page 1 replaces the list
				// instead of duplicating it.
				if (fragment.pageIndex == 1) fragment.adapter.getVideos().clear();
				fragment.adapter.getVideos().addAll(entity.data);
				fragment.adapter.notifyDataSetChanged();
			}

			if (entity.data.size() == 0) {
				ToastUtils.showToast(R.string.no_more_data);
                fragment.hasMore = false;
				// For example, an empty page 3 leaves pageIndex at 2, the last page that had data.
				// An empty page 1 never takes it below 1.
				if (fragment.pageIndex > 1) fragment.pageIndex--;
			}
		}
	}

	@Override
	public void onFinish() {
		// Clears loading so loadVideos accepts the next call, and ends any pull-to-refresh.
		fragment.loading = false;
		fragment.refreshLayout.refreshComplete();
	}

	@Override
	public void onSuccess(JsonEntity entity) {
		handleSuccess((ChannelVideoEntity) entity);
	}

}
