/*
 * Click handler that records a play-view statistic named by the adapter's current type, then opens
 * the player for the video in the last of three slots of its row.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.net.entity.MemberLibrariesData;
import com.rallerel.imgo.util.StatisticsEvents;

class MemberVideoSecondClickListener implements View.OnClickListener {

    final LibrariesAdapter owner;
    final int row;

    MemberVideoSecondClickListener(LibrariesAdapter librariesAdapter, int row) {
        this.owner = librariesAdapter;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        StatisticsEvents.onPlayView(owner.context, owner.context.getResources()
                .getString(AppConstants.TYPE_NAME_IDS.get(owner.typeId)));

        // Index row * 3 + 2 picks a row's third entry, so row 2 gives index 8; that entry must be
        // a MemberVideoDetail, or the cast throws.
        VideoPlayerActivity.launch(owner.context,
                ((MemberLibrariesData.MemberLibrariesInfo.MemberVideoDetail) owner.videos.get(row * 3 + 2)).videoId);
    }
}
