/*
 * The tap acts only while the player reports full screen; at normal size nothing happens and
 * setFullScreen is not called.
 */
package com.rallerel.imgo.activity;

import android.view.View;

/**
 * The back button of the full-screen controller returns to the normal player size.
 */
class FullScreenClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    FullScreenClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player.isFullScreen()) {
            activity.player.setFullScreen();
        }
    }
}
