/*
 * Closes the video detail text screen when close is tapped, with no enter animation (0) and
 * fade_out as the exit animation.
 */
package com.rallerel.imgo.activity;

import android.view.View;

import com.dianjing.yingshi.free.R;

class VideoDetailCloseClickListener implements View.OnClickListener {
    final VideoDetailTextActivity activity;

    VideoDetailCloseClickListener(VideoDetailTextActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.fade_out);
    }
}
