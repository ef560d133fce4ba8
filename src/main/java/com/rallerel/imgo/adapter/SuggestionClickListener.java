/*
 * Plain suggestion row handler: asks the owning SearchDetailActivity to search for the
 * suggestion's name, then logs a search event in the suggestion title category.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.net.entity.SearchingData.Data;
import com.rallerel.imgo.util.StatisticsEvents;

class SuggestionClickListener implements View.OnClickListener {
	final Data data;
	final SearchSuggestionAdapter adapter;

	SuggestionClickListener(SearchSuggestionAdapter adapter, Data data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.searchKeyword(data.name);
		StatisticsEvents.onSearch(adapter.activity,
				StatisticsEvents.searchSuggestionTitle);
	}
}
