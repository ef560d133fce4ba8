/*
 * Handles the play URL response. fastjson parses it into ConcertPlayUrl, and its m3u8 address goes
 * to startPlayback with the autoPlay and resume flags given at construction. A failed request, a
 * null parse result or a parse error shows a toast and adds replayView to the player.
 */
package com.rallerel.imgo.activity;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.ConcertPlayUrl;
import com.rallerel.imgo.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class PlayUrlResponseHandler extends TextHttpResponseHandler {

    final LiveConcertActivity activity;

    final boolean autoPlay;

    final boolean resume;

    PlayUrlResponseHandler(LiveConcertActivity activity, final boolean autoPlay, final boolean resume) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.resume = resume;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // This fetch-failure toast differs from the play-failure toast used for parse problems.
        // Both paths add replayView.
        ToastUtils.showToast(R.string.player_fail_to_get_video_url);
        activity.player.addCustomView(activity.replayView);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A null body is ignored: no toast, no replay view and no playback.
        if (responseString != null) {
            try {
                ConcertPlayUrl concertUrl = JSON.parseObject(responseString, ConcertPlayUrl.class);
                if (concertUrl == null) {
                    ToastUtils.showToast(R.string.player_fail_to_play);
                    activity.player.addCustomView(activity.replayView);
                } else {
                    activity.startPlayback(autoPlay, concertUrl.m3u8, resume, false);
                }
            } catch (Exception e) {
                // A parse exception is printed and gets the same toast and replayView as the null case.
                e.printStackTrace();
                ToastUtils.showToast(R.string.player_fail_to_play);
                activity.player.addCustomView(activity.replayView);
            }
        }
    }

}
