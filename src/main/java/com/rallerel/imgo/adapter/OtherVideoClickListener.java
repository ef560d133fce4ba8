/*
 * Click handler tied to a SearchResultAdapter. It opens the player for one OtherVideo and records
 * two events: a move from search results to the play page, and a play view sourced from search
 * results.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.SearchResult.OtherVideo;
import com.rallerel.imgo.util.StatisticsEvents;

class OtherVideoClickListener implements View.OnClickListener {
	final SearchResultAdapter host;
	final OtherVideo video;

	OtherVideoClickListener(SearchResultAdapter host, OtherVideo video) {
		this.host = host;
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerActivity.launch(host.context, video.videoId);
		StatisticsEvents.onSearchResult(host.context,
				StatisticsEvents.goToPlayPage);
		StatisticsEvents.onPlayView(host.context, StatisticsEvents.searchResult);
	}
}
