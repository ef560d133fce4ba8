/*
 * Process-wide singleton that sends ad statistics to the /ad path through MpdtReporter.
 * getInstance also sets up the reporter's device id and version, so both report methods can rely
 * on them. Each report builds its parameters in a fixed order and passes them to
 * MpdtReporter.send, which queues the request.
 */
package com.rallerel.mpdt.report;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 贴片广告的请求和播放统计。
 */
public class AdStatistics {
	private static AdStatistics instance;

	private AdStatistics() {
	}

	public static synchronized AdStatistics getInstance(Context context) {
		// Runs on every call, but init returns at once after its first run.
		MpdtReporter.init(context);
		if (instance == null) {
			instance = new AdStatistics();
		}
		return instance;
	}

	/**
	 * 发出广告请求时上报。
	 */
	public void reportAdRequest(String sessionId) {
		// LinkedHashMap keeps the query parameters in the order they are put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("act", "request");
		params.put("sid", sessionId);
		MpdtReporter.send("/ad", params);
	}

	/**
	 * 广告播放结束时上报。
	 *
	 * @param adCount 已开始播放的广告数
	 * @param tagCount 广告标签数
	 * @param tagList 广告标签列表
	 * @param pauseSeconds 暂停的秒数
	 * @param totalSeconds 从请求广告起的总秒数
	 */
	public void reportAdPlay(String sessionId, int adCount, int tagCount, String tagList,
			int pauseSeconds, int totalSeconds) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("act", "play");
		params.put("sid", sessionId);
		params.put("adcount", String.valueOf(adCount));
		params.put("tagcount", String.valueOf(tagCount));
		params.put("tags", tagList);
		params.put("pause", String.valueOf(pauseSeconds));
		params.put("total", String.valueOf(totalSeconds));
		MpdtReporter.send("/ad", params);
	}
}
