/*
 * Handles the response for the main video's play URL. The raw response is kept in sourceTag, and
 * the JSON part is extracted and parsed into playerUrl. With status "ok", the URL may pass through
 * adStatsHelper, an active request manager is restarted, and startPlayback begins. A bad status, a
 * parse failure or an HTTP failure each shows a toast, the replay view and an error report.
 */
package com.rallerel.imgo.activity;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.PlayerVideoUrl;
import com.rallerel.imgo.util.ErrorReporter;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.ToastUtils;
import com.rallerel.imgo.vo.ImgoErrorStatisticsData;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

class VideoUrlResponseHandler extends TextHttpResponseHandler
{

    /**
     * autoPlay and resumeFromHistory are passed unchanged as the first and third arguments of
     * startPlayback.
     */
    final boolean autoPlay;
    final VideoPlayerActivity activity;
    final boolean resumeFromHistory;

    VideoUrlResponseHandler(VideoPlayerActivity videoPlayerActivity, boolean autoPlayFlag, boolean resumeFlag)
    {
        super();
        activity = videoPlayerActivity;
        autoPlay = autoPlayFlag;
        resumeFromHistory = resumeFlag;
    }

    /**
     * Returns the first span from {"status" through "info" and "isothercdn" to a closing quote and
     * brace, extending greedily on one line; with no match the full response comes back.
     */
    private String extractPlayUrlJson(String response)
    {
        Matcher matcher = Pattern.compile("\\{\"status\".+\"info\".+\"isothercdn\".+\"\\}").matcher(response);
        if (matcher.find())
            return matcher.group();
        else
            return response;
    }

    /**
     * Builds the report for the success path, with the video id, the HTTP code, the requested URL,
     * sourceTag and the video details as JSON, or an empty string when videoDetail is null.
     */
    private void reportFailure(String errorCode, int statusCode, String description, Throwable throwable)
    {
        ImgoErrorStatisticsData.Builder builder = new ImgoErrorStatisticsData.Builder();
        builder.addErrorCode(errorCode).addErrorDesc(description).addErrorDetail("videoId", activity.videoId).addErrorDetail("httpCode", statusCode).addErrorDetail("url", activity.currentUrlInfo.url).addErrorDetail("response", activity.sourceTag).addErrorDetail("videoInfo", activity.videoDetail == null ? "" : JSON.toJSONString(activity.videoDetail.data));
        if (throwable != null)
            builder.addErrorMessage(throwable);
        ErrorReporter.report(builder.build());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
    {
        ToastUtils.showToast(R.string.player_fail_to_get_video_url);
        if (activity.player != null)
            activity.player.addCustomView(activity.replayView);
        ImgoErrorStatisticsData.Builder builder = new ImgoErrorStatisticsData.Builder();
        // Status 0 maps to "02.200005"; any other status is appended to "02.200", so 404 gives
        // "02.200404".
        if (statusCode == 0)
        {
            builder.addErrorCode("02.200005").addErrorDesc("Network is unreachable");
        } else
        {
            builder.addErrorCode((new StringBuilder("02.200")).append(statusCode).toString()).addErrorDesc("HTTP status error");
        }
        builder.addErrorDetail("videoId", activity.videoId).addErrorDetail("httpCode", statusCode).addErrorDetail("response", response).addErrorDetail("url", activity.currentUrlInfo.url).addErrorDetail("videoInfo", activity.videoDetail == null ? "" : JSON.toJSONString(activity.videoDetail.data)).addErrorMessage(throwable);
        ErrorReporter.report(builder.build());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
        // A null response does nothing: no playback, no toast and no report.
        if (response != null)
        {
            // sourceTag gets the raw response; if extraction changed it, the extracted JSON is
            // appended after " splited String: ", so reports show both.
            activity.sourceTag = response;
            String json = extractPlayUrlJson(response);
            if (!json.equals(activity.sourceTag))
                activity.sourceTag = (new StringBuilder(activity.sourceTag)).append("\n splited String: ").append(json).toString();
            try
            {
                activity.playerUrl = JSON.parseObject(json, PlayerVideoUrl.class);
                if (activity.playerUrl.status.equals("ok"))
                {
                    String info = activity.playerUrl.info;
                    if (activity.adStatsHelper != null)
                    {
                        // startPlayTask gets the URL before getPlayUrl replaces it, and only the
                        // converted URL is played.
                        activity.adStatsHelper.startPlayTask(info, activity.playerUrl.isothercdn, String.valueOf(activity.videoId));
                        info = activity.adStatsHelper.getPlayUrl(info, activity.playerUrl.isothercdn, String.valueOf(activity.videoId));
                    }
                    // Only with an active request does the request manager go offline, take the
                    // new URL and restart its heartbeat, in that order.
                    if (activity.requestManager != null && activity.isRequestActive)
                    {
                        activity.requestManager.sendOffline();
                        activity.requestManager.setVideoUrl(activity.playerUrl);
                        activity.requestManager.startHeartBeat();
                    }
                    Logger.debug("txy", (new StringBuilder("startPlayer url :")).append(info).toString());
                    activity.startPlayback(autoPlay, info, resumeFromHistory, false);
                } else
                {
                    ToastUtils.showToast(R.string.player_fail_to_play);
                    activity.player.addCustomView(activity.replayView);
                    // A status other than "ok" is reported as "02.200003".
                    reportFailure("02.200003", statusCode, "cdn info error", null);
                }
            } catch (Exception exception)
            {
                // Parse errors, a null parse result and a null status all land here and are
                // reported as "02.200002" with the exception.
                exception.printStackTrace();
                ToastUtils.showToast(R.string.player_fail_to_resolve_video_url);
                activity.player.addCustomView(activity.replayView);
                reportFailure("02.200002", statusCode, "json parsing error", exception);
            }
        }
    }
}
