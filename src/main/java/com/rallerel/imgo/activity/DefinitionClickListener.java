/*
 * Handles a tap on one definition item of the live concert screen. When the item's definition
 * differs from the one playing, the activity's current source and definition become the item's,
 * the list is refreshed and the new source is played. Every tap, whether or not it switched
 * anything, then ends by clicking changeDefinitionView.
 */
package com.rallerel.imgo.activity;

import android.view.View;
import android.widget.TextView;

import com.rallerel.imgo.net.entity.VideoUrlInfo;

/**
 * 切换清晰度：取所选清晰度的播放地址并换到它，再收起清晰度列表
 */
class DefinitionClickListener implements View.OnClickListener {

	final LiveConcertActivity activity;
	final VideoUrlInfo urlInfo;
	final TextView textView;

	DefinitionClickListener(LiveConcertActivity activity, VideoUrlInfo urlInfo, TextView textView) {
		this.activity = activity;
		this.urlInfo = urlInfo;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// The definition playing now is only closed over.
		if (urlInfo.definition != activity.currentVideoUrl.definition) {
			activity.currentVideoUrl = urlInfo;
			activity.definition = urlInfo.definition;
			activity.updateDefinitionList();
			// keeps the player and hands it the new source
			activity.playVideoUrl(false, true);
		}
		// closes the list the way a tap on its mask does
		activity.changeDefinitionView.performClick();
	}

}
