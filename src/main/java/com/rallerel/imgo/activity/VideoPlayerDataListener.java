/*
 * Keeps the heartbeat cycle going. A successful request of type 1 schedules the next heartbeat,
 * and a failure schedules the start task again. Both steps are skipped when requestManager is
 * null, and other request types are ignored.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.net.heartbeat.HeartBeatListener;

class VideoPlayerDataListener implements HeartBeatListener {
    final VideoPlayerActivity activity;

    VideoPlayerDataListener(VideoPlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int reqType, String data)
    {
        switch (reqType) {
            case 1:
                if (activity.requestManager != null) {
                    activity.requestManager.scheduleHeartBeat();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int errorCode, String msg)
    {
        // Failures are matched on errorCode. Only code 1 reaches scheduleStartTask.
        switch (errorCode) {
            case 1:
                if (activity.requestManager != null) {
                    activity.requestManager.scheduleStartTask();
                }
                break;
            default:
                break;
        }
    }
}
