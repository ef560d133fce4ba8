/*
 * Handles player errors by case. With no network it shows the replay view, and an ad error skips
 * to the video. A local-file error switches the source. Other errors retry up to twice with the
 * failed hosts added to the URL, then end with a toast, a report and the replay view.
 */
package com.rallerel.imgo.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.common.controller.MediaControl;
import com.rallerel.common.controller.OnErrorListener;
import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;

class PlayerErrorListener
    implements OnErrorListener
{

    final VideoPlayerActivity activity;

    PlayerErrorListener(VideoPlayerActivity videoPlayerActivity)
    {
        activity = videoPlayerActivity;
    }

    @Override
    public boolean onError(MediaControl mediaControl, int what, int extra)
    {
        Logger.info("playpath", "==onError====");
        if (!NetworkUtil.isNetworkAvailable())
        {
            activity.player.addCustomView(activity.replayView);
        } else
        {
            // Falls back to 0 if the player throws, and is sent as curPosition in each report.
            int position = 0;
            try
            {
                position = mediaControl.getCurrentPosition();
            }
            catch (Exception exception)
            {
                // position stays 0 when the player cannot report it
            }
            if (activity.isAdPlaying)
            {
                activity.adCountDown.stop();
                activity.adRequest.onAdStopped();
                // Remaining ad time is the creative duration minus position divided by 1000 in
                // integer math: a duration of 15 and a position of 6500 give 15 - 6 = 9.
                activity.adCountDown.setRemaining(activity.adModel.getCreative().getLinear().getDuration() - position / 1000);
                activity.playAdOrVideo(true);
                // what 1 is never reported; other values get the code "09." followed by what.
                if (what != 1)
                    ErrorReporter.report((new ImgoErrorStatisticsData.Builder()).addErrorCode((new StringBuilder("09.")).append(what).toString()).addErrorDesc(activity.getString(R.string.ad_play_error)).addErrorDetail("url", activity.adUrl).addErrorDetail("type", "video").addErrorDetail("curPosition", position).build());
            } else
            if (activity.downloadedPath != null)
            {
                ErrorReporter.report((new ImgoErrorStatisticsData.Builder()).addErrorCode((new StringBuilder("07.")).append(what).toString()).addErrorDesc(activity.getString(R.string.local_video_can_not_play)).addErrorDetail("videoId", activity.videoId).addErrorDetail("curPosition", position).build());
                // Clearing downloadedPath means a further error reaches the retry branch instead
                // of this one.
                activity.downloadedPath = null;
                activity.downloadedVideoId = activity.videoId;
                activity.playVideoSource(true);
            } else
            if (activity.adIndex < 2)
            {
                // retry, collecting the hosts of the servers that failed
                activity.adIndex = activity.adIndex + 1;
                // adIndex counts retries from 0 to 1 to 2, and at 2 the else branch resets it, so
                // at most two retries run in a row. Message 102 is queued for 20000 ms later.
                activity.handler.sendEmptyMessageDelayed(102, 20000L);
                if (activity.playerUrl != null && !TextUtils.isEmpty(activity.playerUrl.info))
                {
                    String info = activity.playerUrl.info;
                    // The host is the text between "//" and the next "/", or the end.
                    String path = info.substring(info.indexOf("//") + 2);
                    int end = path.indexOf("/");
                    String host = end < 0 ? path : path.substring(0, end);
                    // The first retry gives "&svrip=h1", and the second appends ",h2".
                    if (activity.adIndex == 1)
                        activity.urlSuffix = (new StringBuilder("&svrip=")).append(host).toString();
                    else
                        activity.urlSuffix = (new StringBuilder()).append(activity.urlSuffix).append(",").append(host).toString();
                }
                activity.playVideoSource(true);
            } else
            {
                // Resetting adIndex and urlSuffix lets the next error start a fresh round of
                // retries.
                activity.adIndex = 0;
                activity.urlSuffix = "";
                ToastUtils.showToast(R.string.player_fail_to_play);
                // Again what 1 is skipped; the report holds sourceTag and the video details as
                // JSON.
                if (what != 1)
                    ErrorReporter.report((new ImgoErrorStatisticsData.Builder()).addErrorCode((new StringBuilder("02.")).append(what).toString()).addErrorDesc(activity.getString(R.string.video_player_error)).addErrorDetail("videoId", activity.videoId).addErrorDetail("curPosition", position).addErrorDetail("response", activity.sourceTag).addErrorDetail("videoInfo", JSON.toJSONString(activity.videoDetail.data)).build());
                if (activity.requestManager != null)
                    activity.requestManager.sendOffline();
                activity.player.addCustomView(activity.replayView);
            }
        }
        return true;
    }
}
