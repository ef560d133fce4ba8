/*
 * Completes a like (op "1") or dislike (op "0") sent by sendLikeDislike: on success it adds one to
 * the matching on-screen count, and on failure it clears likePending and unselects the icon that
 * was selected before the request went out.
 */
package com.rallerel.imgo.fragment;

import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayerVideoSendLikeDislike;

class SendLikeDislikeCallback extends JsonCallback {
    final VideoDetailFragment fragment;

    SendLikeDislikeCallback(VideoDetailFragment fragment, String op) {
        this.fragment = fragment;
        this.op = op;
    }

    public void handleSendResult(PlayerVideoSendLikeDislike result) {
        // Counts are bumped locally by parsing the shown text instead of reloading them; for
        // example "41" becomes "42".
        if ("1".equals(op))
            fragment.incrementCount(fragment.praiseView);
        else if ("0".equals(op))
            fragment.incrementCount(fragment.downView);
    }

    @Override
    public void onFailure(int code, String message, Throwable throwable) {
        super.onFailure(code, message, throwable);
        fragment.likePending = false;
        if ("1".equals(op))
            fragment.likeIcon.setSelected(false);
        else if ("0".equals(op))
            fragment.dislikeIcon.setSelected(false);
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        handleSendResult((PlayerVideoSendLikeDislike) entity);
    }

    final String op;
}
