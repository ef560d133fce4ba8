/*
 * Click handler tied to a SearchResultAdapter. It launches the player for one RelatedVideo's
 * videoId, then logs a search-result-to-play-page event and a play view credited to search
 * results, through the adapter's context.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.SearchResult.RelatedVideo;
import com.rallerel.imgo.util.StatisticsEvents;

class RelatedVideoClickListener implements View.OnClickListener {
	final SearchResultAdapter host;
	final RelatedVideo video;

	RelatedVideoClickListener(SearchResultAdapter host, RelatedVideo video) {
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
