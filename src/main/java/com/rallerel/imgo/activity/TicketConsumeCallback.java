/*
 * Handles the reply to a ticket-spend request made for one video; content is the notice text shown
 * on success, and videoId is the video to load afterwards.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.util.ToastUtils;

/**
 * A spent ticket opens the video: the notice is shown and its sources are asked for again. A
 * refusal (no ticket left) shows the server's message.
 */
class TicketConsumeCallback extends JsonCallback<JsonEntity> {
    final VideoPlayerActivity activity;
    final int videoId;
    final String content;

    TicketConsumeCallback(VideoPlayerActivity activity, int videoId, String content) {
        this.activity = activity;
        this.videoId = videoId;
        this.content = content;
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        ToastUtils.showToast(content);
        activity.vipLayout.setVisibility(View.GONE);
        // The VIP layout is hidden before the sources are asked for again, so it no longer covers
        // the player while they load.
        activity.requestPlayVideo(videoId, true);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.showToast(message);
    }
}
