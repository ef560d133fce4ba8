/*
 * Shows buffering progress on the given text view as the player_loading string followed by the
 * percent and a percent sign, e.g. "…42%".
 */
package com.rallerel.imgo.activity;

import android.widget.TextView;

import com.dianjing.yingshi.free.R;
import com.rallerel.common.widget.ImgoPlayer;

class VideoPlayerBufferingTextListener implements ImgoPlayer.OnBufferingListener{
	final VideoPlayerActivity activity;
    final TextView textView;
	
	VideoPlayerBufferingTextListener(VideoPlayerActivity activity,TextView textView)
	{
		this.activity = activity;
		this.textView = textView;
	}
	
	@Override
	public void onBuffering(int percent)
	{
		textView.setText(activity.getString(R.string.player_loading) + percent + "%");
	}

}
