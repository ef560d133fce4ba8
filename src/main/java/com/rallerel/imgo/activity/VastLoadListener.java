/*
 * Implements AdLoadListener with empty start, error and complete callbacks, so ad loading events
 * have no effect here.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.vast.AdLoadListener;

class VastLoadListener
    implements AdLoadListener
{

    final VideoPlayerActivity activity;

    VastLoadListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onError(int code, String message)
    {
    }

    @Override
    public void onComplete()
    {
    }
}
