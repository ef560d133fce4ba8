/*
 * Click handler for the left cell of a LibrariesAdapter row. It records a play-view statistic
 * under the owner's type name, then opens the player for the row's first video, at index row * 3
 * in the owner's list.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.util.StatisticsEvents;

class MemberVideoLeftClickListener implements View.OnClickListener {
	final LibrariesAdapter owner;
	 final int row;
	 MemberVideoLeftClickListener(LibrariesAdapter owner, int row) {
		 this.owner = owner;
		 this.row = row;
	 }
	 @Override
	    public void onClick(View v) { 
		 StatisticsEvents.onPlayView(owner.context, owner.context.getResources().getString(AppConstants.TYPE_NAME_IDS.get(owner.typeId)));
	     VideoPlayerActivity.launch(owner.context, owner.videos.get(row * 3).videoId);
	 }

}
