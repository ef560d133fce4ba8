/*
 * Stores a successful /channel/getCategoryInfo answer in ImgoApplication. Errors and failures
 * leave the field null, so the next main-screen start asks again.
 */
package com.rallerel.imgo.global;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.ChannelCategoryInfoEntity;

/**
 * Keeps the library filters for FilmLibraryFragment.
 */
class CategoryInfoCallback extends JsonCallback<ChannelCategoryInfoEntity> {

	@Override
	public void onSuccess(ChannelCategoryInfoEntity entity) {
		ImgoApplication.channelCategoryInfo = entity;
	}
}
