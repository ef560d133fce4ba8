/*
 * Opens the right video of one VideoPairAdapter row, after logging a play-view event labelled with
 * the string for the adapter's layoutType.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.StatisticsEvents;

class RightVideoClickListener implements View.OnClickListener{
	final int position;
	final VideoPairAdapter adapter;

	RightVideoClickListener(VideoPairAdapter adapter , final int position){
		this.adapter = adapter;
		this.position = position;
	}
	
    @Override
    public void onClick(View v){
		StatisticsEvents.onPlayView(adapter.context, adapter.context.getResources().getString(AppConstants.TYPE_NAME_IDS.get(adapter.layoutType)));
		// Row position maps to index position * 2 + 1, so row 3 opens video 7; the adapter
		// attaches this listener only when that index exists.
		VideoPlayerActivity.launch(adapter.context, adapter.videos.get(position * 2 + 1).videoId);
    }
}
