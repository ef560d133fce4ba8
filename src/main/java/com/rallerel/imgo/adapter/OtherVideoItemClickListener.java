/*
 * Row click handler for OtherVideoAdapter. It launches the player with the captured video's id,
 * then logs a search-result-to-play-page event and a play view credited to search results, using
 * the adapter's context.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.SearchResult.OtherVideo;
import com.rallerel.imgo.util.StatisticsEvents;

class OtherVideoItemClickListener implements View.OnClickListener {
	final OtherVideoAdapter adapter;
	final OtherVideo video;

	OtherVideoItemClickListener(OtherVideoAdapter adapter, OtherVideo video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerActivity.launch(adapter.context, video.videoId);
		StatisticsEvents.onSearchResult(adapter.context,
				StatisticsEvents.goToPlayPage);
		StatisticsEvents.onPlayView(adapter.context,
				StatisticsEvents.searchResult);

	}
}
