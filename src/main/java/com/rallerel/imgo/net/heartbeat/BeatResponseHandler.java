/*
 * Handles the async HTTP reply for one start or offline request sent by HeartBeatController. It
 * logs the url and status, then reports back by request type: a 2xx reply goes to notifyListener,
 * and anything else goes to handleRequestFailure, which resends offline requests.
 */
package com.rallerel.imgo.net.heartbeat;

import com.rallerel.imgo.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class BeatResponseHandler extends TextHttpResponseHandler {

    /**
     * Back-reference used to report the outcome; the handler holds no other state.
     */
    final HeartBeatController controller;
    final String url;
    /**
     * 1 for start or 3 for offline, as passed by sendRequest; it is handed back unchanged.
     */
    final int requestType;

    BeatResponseHandler(HeartBeatController controller, String url, int requestType) {
        this.controller = controller;
        this.url = url;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.info("txy", "sendRequest onFailure url:" + url);
        Logger.info("txy", "sendRequest onFailure statusCode：" + statusCode);
        controller.handleRequestFailure(requestType);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.info("txy", "sendRequest onSuccess url:" + url);
        Logger.info("txy", "sendRequest onSuccess statusCode：" + statusCode + ",responseString: " + responseString);
        // The status is checked again here, so a non-2xx reply that still reaches onSuccess counts
        // as a failure.
        if (HttpStatusUtil.isSuccessCode(statusCode)) {
            controller.notifyListener(requestType);
        } else {
            controller.handleRequestFailure(requestType);
        }
    }
}
