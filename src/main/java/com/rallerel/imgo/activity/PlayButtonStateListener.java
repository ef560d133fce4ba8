/*
 * playing is the state after the tap. False means the tap pauses, and only then is the play record
 * saved and a heartbeat sent; a tap that resumes does nothing here.
 */
package com.rallerel.imgo.activity;

import com.rallerel.common.controller.SimplePlayerControlPanel;

/**
 * A pause from the play/pause icon keeps the watched position, as leaving the screen does.
 */
class PlayButtonStateListener implements SimplePlayerControlPanel.OnPlayPauseIconClickingListener {
    final VideoPlayerActivity activity;

    PlayButtonStateListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayPauseIconClicking(boolean playing) {
        if (!playing) {
            activity.savePlayRecord();
            activity.sendHeartBeat();
        }
    }
}
