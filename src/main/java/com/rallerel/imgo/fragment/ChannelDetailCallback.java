/*
 * Handles the JSON response for a ChannelDetailFragment's channel detail request. A non-null
 * result is stored on the fragment and in ChannelDetailFragment's static channel cache under the
 * channel id, then wrapped in a ChannelAdapter2 for the list, and the loading view is hidden. A
 * failure clears the detail and shows the failure state. onFinish ends the pull-to-refresh.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.adapter.ChannelAdapter2;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ChannelDetailEntity;
import com.rallerel.imgo.net.entity.JsonEntity;

class ChannelDetailCallback extends JsonCallback {

	final ChannelDetailFragment fragment;
	
	ChannelDetailCallback(ChannelDetailFragment fragment){
		this.fragment = fragment;
	}

	public void handleSuccess(ChannelDetailEntity entity) {
		if (entity != null) {
			fragment.detail = entity;
			ChannelDetailFragment.channelCache.put(fragment.channelId, entity);
			ChannelAdapter2 channelAdapter = new ChannelAdapter2(
					fragment.context, entity, fragment.channelId,fragment.libId,fragment.name);
			fragment.listView.setAdapter(channelAdapter);
			fragment.loadingView.hide();
		}
	};

	@Override
	public void onFailure(int statusCode, String errorMsg, Throwable error) {
		fragment.loadingView.showFailure();
		fragment.detail = null;
	}

	@Override
	public void onFinish() {
		fragment.refreshLayout.refreshComplete();
	}

	@Override
	public void onSuccess(JsonEntity entity) {
		handleSuccess((ChannelDetailEntity) entity);
	}

}
