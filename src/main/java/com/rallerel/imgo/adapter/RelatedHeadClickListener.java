/*
 * Click handler for a row in RelatedVideoAdapter's list layout. At tap time it reads the video at
 * its captured position, launches the player for it, and logs search-result and play-view events.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.util.StatisticsEvents;

class RelatedHeadClickListener implements View.OnClickListener {
	final RelatedVideoAdapter adapter;
	final int position;

	RelatedHeadClickListener(RelatedVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerActivity.launch(adapter.context,
				adapter.related.videos.get(position).videoId);
		StatisticsEvents.onSearchResult(adapter.context,
				StatisticsEvents.goToPlayPage);
		StatisticsEvents.onPlayView(adapter.context,
				StatisticsEvents.searchResult);
	}
}
