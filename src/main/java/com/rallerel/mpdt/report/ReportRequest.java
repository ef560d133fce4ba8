/*
 * Runnable run on MpdtReporter's executor. It opens the URL with 10-second connect and read
 * timeouts, reads only the status code, logs any answer other than 200 and any I/O failure, and
 * always disconnects.
 */
package com.rallerel.mpdt.report;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发出一次上报 GET 请求，只读取状态码。
 */
class ReportRequest implements Runnable {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	final String url;

	ReportRequest(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// getResponseCode sends the GET and waits for the status line; the body is never read.
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(MpdtReporter.TAG, "report " + url + " answered " + code);
			}
		} catch (IOException e) {
			// Failures are only logged, never retried or passed on.
			Log.w(MpdtReporter.TAG, "report " + url + " failed: " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
