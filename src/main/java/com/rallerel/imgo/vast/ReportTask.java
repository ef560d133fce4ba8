/*
 * Sends one GET to a tracking or impression URL and logs the status. I/O failures are only logged,
 * so a report never throws on its thread.
 */
package com.rallerel.imgo.vast;

import com.rallerel.imgo.vast.util.VastLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 曝光、跟踪地址的上报：GET 一次，不看应答内容
 */
class ReportTask implements Runnable {

    final String url;

    ReportTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Five-second connect and read limits bound how long each report thread lives.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // getResponseCode sends the request; the response body is never read.
            VastLogger.i("VAST", "report " + url + " : " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            VastLogger.e("VAST", e.getMessage(), e);
        }
    }
}
