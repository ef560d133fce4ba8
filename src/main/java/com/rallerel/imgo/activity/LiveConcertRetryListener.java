/*
 * Handles a click on the replay view. With a videoId set and the network up, it reloads the video
 * through chooseVideoSource(true); it then removes the replay view from the player.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;

class LiveConcertRetryListener implements android.view.View.OnClickListener {

    final LiveConcertActivity activity;

    LiveConcertRetryListener(LiveConcertActivity liveConcertActivity)
    {
        activity = liveConcertActivity;
    }

    public void onClick(View view)
    {
        // With videoId 0 no reload is tried and the replay view is only removed.
        if (activity.videoId != 0)
        {
            if (!NetworkUtil.isNetworkAvailable())
            {
                ToastUtils.showToast(R.string.network_unavaiLable);
                // Returning here keeps the replay view on screen so the user can retry once the
                // network is back.
                return;
            }
            activity.chooseVideoSource(true);
        }
        activity.player.removeView(activity.replayView);
    }
}
