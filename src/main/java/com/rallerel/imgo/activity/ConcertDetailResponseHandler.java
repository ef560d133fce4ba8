/*
 * Handles the concert detail response. fastjson parses it into PlayerConcertLive, and its data is
 * stored on the activity with the description shown. Comments are then loaded from the start, and
 * loadConcertDetail(false) is called.
 */
package com.rallerel.imgo.activity;

import com.alibaba.fastjson.JSON;
import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.net.entity.PlayerConcertLive;
import com.rallerel.imgo.util.ToastUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class ConcertDetailResponseHandler extends TextHttpResponseHandler {

    final LiveConcertActivity activity;

    ConcertDetailResponseHandler(LiveConcertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Any exception in parsing or in the follow-up calls is printed and reported with a long
        // invalid-JSON toast. This includes a response whose data is null.
        try {
            PlayerConcertLive concertResp = JSON.parseObject(responseString, PlayerConcertLive.class);
            activity.concertDetail = concertResp.data;
            activity.descText.setText(activity.concertDetail.desc);
            activity.loadComments(true);
            activity.loadConcertDetail(false);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(R.string.invalid_json_string);
        }
    }

}
