/*
 * Each attempt opens a new connection with 5 s connect and read limits and is always disconnected
 * afterwards. A non-2xx status or any exception moves on to the next server, and the miss is
 * logged only when every server has failed.
 */
package com.alnonia.videotracker.core;

import com.alnonia.videotracker.config.TrackerConfig;
import com.alnonia.videotracker.util.TrackerLog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one report as a GET to the collector, trying each server in turn until one answers 2xx.
 */
class ReportTask implements Runnable {
	final PlaybackInfo info;
	final String query;

	ReportTask(PlaybackInfo info, String query) {
		this.info = info;
		this.query = query;
	}

	@Override
	public void run() {
		for (String server : TrackerConfig.getServerUrls()) {
			// Overwritten on each try, so after the loop info.url holds the last address
			// attempted.
			info.url = server + "?" + query;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(info.url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				int code = conn.getResponseCode();
				if (code >= 200 && code < 300) {
					info.sent = true;
					TrackerLog.info("Report", "sent " + info.url);
					return;
				}
				TrackerLog.error("Report", "status " + code + " from " + server);
			} catch (Exception e) {
				TrackerLog.error("Report", e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		TrackerLog.error("Report", "not sent for video " + info.sessionInfo.videoId);
	}
}
