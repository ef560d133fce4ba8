/*
 * Finishes the video player activity when the close view is clicked.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class VideoPlayerCloseClickListener implements View.OnClickListener {
final VideoPlayerActivity activity;
	
	VideoPlayerCloseClickListener(VideoPlayerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
