/*
 * Rewrites the app's static host settings so every request reaches one local server: the release
 * host and base URL share the root, while each other host gets its own path prefix for the server
 * to route on.
 */
package com.rallerel.imgo;

import com.rallerel.imgo.global.AppConfig;

/** Points every host the app names at the replacement server, each under its own path prefix. */
public final class LocalHosts {

	private LocalHosts() {
	}

	public static void pointAt(String url) {
		AppConfig.RELEASE_HOST = url;
		AppConfig.baseUrl = url;
		AppConfig.TEST_HOST = url + "/test";
		AppConfig.COMMENT_HOST = url + "/comment";
		AppConfig.LIVE_HOST = url + "/live";
		AppConfig.UPLOAD_HOST = url + "/upload";
		AppConfig.STAT_HOST = url + "/stat";
		AppConfig.METRICS_HOST = url + "/metrics";
		AppConfig.COLLECTOR_HOST = url + "/collector";
		AppConfig.COLLECTOR_BACKUP_HOST = url + "/collector-backup";
		AppConfig.APP_SITE_HOST = url + "/appsite";
		AppConfig.SITE_HOST = url + "/site";
		AppConfig.AD_HOST = url + "/ad";
	}
}
