/*
 * Opens the pay web page with 0, the source label "VIPOnly" and activity.payPageUrl whenever the
 * attached view is clicked.
 */
package com.rallerel.imgo.activity;

import android.view.View;

class VipOnlyClickListener
    implements android.view.View.OnClickListener
{

    final VideoPlayerActivity activity;

    VipOnlyClickListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.openPayWebPage(0, "VIPOnly", activity.payPageUrl);
    }
}
