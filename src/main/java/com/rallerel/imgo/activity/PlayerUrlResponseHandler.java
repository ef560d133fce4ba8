/*
 * Handles the HTTP response for a play URL. When the parsed status is "ok", its info and
 * isothercdn values are passed with the video id to adStatsHelper.startPlayTask; failures and bad
 * responses end without any visible effect.
 */
package com.rallerel.imgo.activity;

import com.alibaba.fastjson.JSON;
import com.rallerel.imgo.net.entity.PlayerVideoUrl;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Fetches the play URL only to pass it to adStatsHelper.startPlayTask. It neither converts the URL
 * nor plays it.
 */
class PlayerUrlResponseHandler extends TextHttpResponseHandler
{

    final VideoPlayerActivity activity;

    PlayerUrlResponseHandler(VideoPlayerActivity videoPlayerActivity)
    {
        super();
        activity = videoPlayerActivity;
    }

    /**
     * Finds the first text that starts with {"status", contains "info" and "isothercdn", and ends
     * with a quote and a closing brace. The greedy .+ stretches it to the last such end on that
     * line, and with no match the whole response is used.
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
     * HTTP failures are ignored.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable)
    {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
        if (response != null)
        {
            String json = extractPlayUrlJson(response);
            if (!json.equals(response))
                (new StringBuilder(response)).append("\n splited String: ").append(json).toString();
            // A parse failure, a null parse result or a null status throws inside the try and is
            // only printed.
            try
            {
                PlayerVideoUrl url = JSON.parseObject(json, PlayerVideoUrl.class);
                if (url.status.equals("ok"))
                {
                    String info = url.info;
                    activity.adStatsHelper.startPlayTask(info, url.isothercdn, String.valueOf(activity.videoId));
                }
            } catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
