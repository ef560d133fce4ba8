/*
 * Runs the video player's timed work through message codes. 100 sends a heartbeat and repeats
 * every minute. 103 checks the playback position every second until the last ten seconds, then
 * shows the next-video notice. 104 hides that notice, and 102 resets the ad index and URL suffix.
 * The activity is held weakly, and messages are dropped once it is gone.
 */
package com.rallerel.imgo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dianjing.yingshi.free.R;

import java.lang.ref.WeakReference;

class VideoPlayerHandler extends Handler {

    private WeakReference<VideoPlayerActivity> activityRef;

    public VideoPlayerHandler(VideoPlayerActivity activity) {
        activityRef = new WeakReference<VideoPlayerActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the activity is collected are ignored, so the 100 and 103
        // loops stop rescheduling at that point.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        VideoPlayerActivity activity = activityRef.get();
        switch (msg.what) {
            case 100:
                if (activity.videoDetail != null) {
                    activity.sendHeartBeat();
                }
                // Rescheduled even while videoDetail is null, so heartbeats begin on the first
                // tick after it is set.
                sendEmptyMessageDelayed(100, 60 * 1000L);
                break;
            case 103:
                if (activity.player.isPlaying()) {
                    long duration = activity.player.getDuration();
                    long position = activity.player.getCurrentPosition();
                    // Example: a duration of 300000 ms and a position of 291000 ms leave 9000 ms,
                    // under 10000, so the notice shows and polling stops; while an ad plays,
                    // polling goes on.
                    if (duration - position < 10 * 1000 && !activity.isAdPlaying) {
                        activity.showNextVideoNotify();
                        return;
                    }
                }
                sendEmptyMessageDelayed(103, 1000L);
                break;
            case 104:
                // Polling is cancelled first so a pending 103 cannot show the notice again after
                // it is hidden.
                removeMessages(103);
                if (activity.nextVideoNotifyView.getVisibility() != View.VISIBLE) {
                    return;
                }
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
                activity.nextVideoNotifyView.startAnimation(anim);
                activity.nextVideoNotifyView.setVisibility(View.INVISIBLE);
                break;
            case 102://重置参数
                activity.adIndex = 0;
                activity.urlSuffix = "";
                break;
            default:
                break;
        }
    }


}
