/*
 * Forwards every click on the view it is attached to to adRequest.onAdClicked, with no other
 * effect.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class ControlClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayerActivity activity;

    ControlClickListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.adRequest.onAdClicked();
    }
}
