/*
 * Title card handler: saves the suggestion's name to search history and opens the player for its
 * video id. It then logs a search event in the suggestion title category and a play view credited
 * to search suggestions.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.SearchingData.Data;
import com.rallerel.imgo.util.StatisticsEvents;

class SuggestionTitleClickListener implements View.OnClickListener {
	final SearchSuggestionAdapter adapter;
	final Data data;

	SuggestionTitleClickListener(SearchSuggestionAdapter adapter, Data data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.saveSearchHistory(data.name);
		VideoPlayerActivity.launch(adapter.activity, data.videoId);
		StatisticsEvents.onSearch(adapter.activity,
				StatisticsEvents.searchSuggestionTitle);
		StatisticsEvents.onPlayView(adapter.activity,
				StatisticsEvents.searchSuggestion);
	}
}
