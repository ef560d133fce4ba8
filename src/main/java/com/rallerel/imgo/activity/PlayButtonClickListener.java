/*
 * Without a network it only shows a toast and leaves the replay view in place. Otherwise the
 * replay view is removed and isReplay is set. The activity then replays from videoAuthData when
 * that is loaded, or requests the video by its id again.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;

/**
 * The replay view plays the current video again from its sources, or asks for them again when
 * none were loaded.
 */
class PlayButtonClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    PlayButtonClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_unavaiLable);
            return;
        }
        activity.player.removeView(activity.replayView);
        activity.isReplay = true;
        if (activity.videoAuthData != null) {
            activity.playVideoSource(true);
        } else {
            activity.requestPlayVideo(activity.videoId, true);
        }
    }
}
