/*
 * Handles a tap on a comment's video title. It records a play-view statistics event with a fixed
 * label, opens the player for the comment's videoId, and then sets the adapter's selection mode to
 * true.
 */
package com.rallerel.imgo.adapter;

import android.view.View;

import com.rallerel.imgo.activity.VideoPlayerActivity;
import com.rallerel.imgo.net.entity.CommentsData;
import com.rallerel.imgo.util.StatisticsEvents;

class CommentTitleClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentsData.CommentInfo info;

    CommentTitleClickListener(CommentAdapter commentAdapter, CommentsData.CommentInfo commentInfo) {
        this.adapter = commentAdapter;
        this.info = commentInfo;
    }

    @Override
    public void onClick(View v) {
        StatisticsEvents.onPlayView(adapter.context, "评论");
        VideoPlayerActivity.launch(adapter.context, info.videoId);
        adapter.setSelectionMode(true);
    }
}
