/*
 * Sends one click on a recommendation list to /recommend/click. The report carries the user, the
 * list's version and request id, all video ids in the list and the clicked one. It sets up the
 * reporter first, so it works even as the first report sent.
 */
package com.rallerel.mpdt.report;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 推荐列表的点击统计。
 */
public class RecommendReporter {

	/**
	 * @param ver 推荐列表的算法版本
	 * @param reqid 推荐列表的请求号
	 * @param videoIds 列表中全部视频号，逗号分隔
	 * @param videoId 被点击的视频号
	 */
	public static void reportClick(Context context, String uid, String ver, String reqid,
			String videoIds, String videoId) {
		MpdtReporter.init(context);
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		params.put("ver", ver);
		params.put("reqid", reqid);
		params.put("vids", videoIds);
		params.put("vid", videoId);
		MpdtReporter.send("/recommend/click", params);
	}
}
