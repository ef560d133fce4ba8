/*
 * Opens VideoPlayerActivity for the video shown in the last-record bar, with its recordTime as the
 * start point. The VideoInfo is fixed when the listener is created.
 */
package com.rallerel.imgo.fragment;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.PlayRecordData.VideoInfo;

/**
 * 点击上一次的播放记录，从看到的位置继续播放
 */
class LastRecordClickListener implements View.OnClickListener {

	final ChannelDetailFragment fragment;
	final VideoInfo videoInfo;

	LastRecordClickListener(ChannelDetailFragment fragment, VideoInfo videoInfo) {
		this.fragment = fragment;
		this.videoInfo = videoInfo;
	}

	@Override
	public void onClick(View v) {
		VideoPlayerActivity.launch(fragment.getActivity(), videoInfo.videoId, videoInfo.recordTime);
	}

}
