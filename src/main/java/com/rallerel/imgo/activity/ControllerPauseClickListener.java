/*
 * Any click calls the activity's playNextVideo, whichever view was clicked; the activity decides
 * what comes next.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * The full-screen "next" button plays the next video of the list.
 */
class ControllerPauseClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ControllerPauseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.playNextVideo();
    }
}
