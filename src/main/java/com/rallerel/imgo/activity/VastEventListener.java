/*
 * Receives VAST ad results. A ready ad is stored and set up, and then playback goes through
 * playAdOrVideo. An ad error is reported unless its code is 100001, 100005 or 100007, and playback
 * falls back to playVideoSource. Both paths clear isAdRequested; load and request-start events do
 * nothing.
 */
package com.rallerel.imgo.activity;

import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.vast.AdCallback;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.VastAd;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

class VastEventListener
    implements AdCallback
{

    final VideoPlayerActivity activity;

    VastEventListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public void onAdLoaded(VastAd vastAd)
    {
    }

    @Override
    public void onAdReady(AdInfo adInfo)
    {
        activity.adModel = adInfo;
        activity.initAdCover();
        activity.applyAdModel(adInfo);
        // The ad starts in the paused state, with pauseTime set to the current wall-clock
        // millisecond and adCount reset to 0.
        activity.isAdPaused = true;
        activity.pauseTime = System.currentTimeMillis();
        activity.adCount = 0;
        activity.playAdOrVideo(activity.isAdEnabled);
        activity.isAdRequested = false;
        activity.reportAdTags(adInfo);
    }

    @Override
    public void onError(int code, String message, Throwable throwable, String param, String response)
    {
        // Reported codes get the prefix "08.", so code 100002 becomes "08.100002".
        if (code != 100001 && code != 100007 && code != 100005)
            ErrorReporter.report((new ImgoErrorStatisticsData.Builder()).addErrorCode((new StringBuilder("08.")).append(code).toString()).addErrorDesc(message).addErrorMessage(throwable).addErrorDetail("param", param).addErrorDetail("response", response).build());
        activity.isAdRequested = false;
        activity.playVideoSource(activity.isAdEnabled);
    }

    @Override
    public void onRequestStart()
    {
    }
}
