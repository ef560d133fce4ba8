/*
 * Fills the like, dislike and play counts from the getSupport reply that loadSupportState
 * requests, and clears likePending so the vote buttons in VideoDetailFragment.onClick start
 * accepting taps.
 */
package com.rallerel.imgo.fragment;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.JsonCallback;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayerVideoLikeDislike;

class LikeDislikeCallback extends JsonCallback {
    final VideoDetailFragment fragment;

    LikeDislikeCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void handleLikeDislike(PlayerVideoLikeDislike likeDislike) {
        fragment.praiseView.setText(String.valueOf(likeDislike.data.up));
        fragment.downView.setText(String.valueOf(likeDislike.data.down));
        // likePending starts true in the fragment, so vote taps are ignored until this reply
        // arrives.
        fragment.likePending = false;
        if (fragment.playCountView != null) {
            fragment.playCountView.setText((new StringBuilder())
                    .append(likeDislike.data.playCount)
                    .append(fragment.getString(R.string.count_of_play))
                    .toString());
        }
    }

    @Override
    public void onSuccess(JsonEntity entity) {
        handleLikeDislike((PlayerVideoLikeDislike) entity);
    }
}
