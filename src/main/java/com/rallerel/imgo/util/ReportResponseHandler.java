/*
 * HTTP response handler for report uploads that only logs the outcome.
 */
package com.rallerel.imgo.util;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class ReportResponseHandler extends TextHttpResponseHandler {
    ReportResponseHandler() {
        super();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Both callbacks only log, so a failed upload is neither retried nor surfaced to the code
        // that started it.
        Logger.log("report", "==正式==error::" + statusCode + " " + responseString + " " + throwable.getMessage());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Logger.log("report", "===正式=ok:" + responseString + "==" + statusCode);
    }
}
