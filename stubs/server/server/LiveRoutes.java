package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Live channels and concerts (data/live.json): concert info and sources on the API and the live
 * host, the play-URL dispatch, tickets (coupons), comments, the play-error page and live HLS
 * playlists. A paid concert's sources answer unpaid until the signed-in user (the "ticket"
 * parameter) has used a coupon on it; coupons are only ever given by a test (data "coupons":
 * ticket → count).
 */
class LiveRoutes {
	/** A live playlist is a window of this many segments with no end: the player treats it as live. */
	static final int LIVE_WINDOW = 3;
	static final int COMMENT_PAGE = 15;

	static void register(ApiServer server) {
		JSONObject live = server.data.object("live");

		server.route("/live/getById", request -> info(request, live));
		server.route("/live/mobileauth/getInfoById", request -> info(request, live));
		server.route("/live/mobile/getById", request -> sources(server, request, live));
		server.route("/live/mobileauth/getSourceById", request -> sources(server, request, live));
		server.route("/live/dispatch", request -> {
			JSONObject answer = new JSONObject(true);
			answer.put("m3u8", request.url("/hls/live/c" + request.param("videoId") + "_"
					+ request.param("definition") + ".m3u8"));
			request.json(answer);
		});

		server.route("/coupon/consume", request -> {
			String ticket = request.param("ticket", "");
			if (ticket.isEmpty()) {
				request.fail(10009, "请先登录");
				return;
			}
			synchronized (live) {
				JSONObject coupons = live.getJSONObject("coupons");
				int left = coupons.getIntValue(ticket);
				if (left <= 0) {
					request.fail(10008, "观影券不足");
					return;
				}
				coupons.put(ticket, left - 1);
				JSONArray granted = live.getJSONObject("granted").getJSONArray(ticket);
				if (granted == null) {
					granted = new JSONArray();
					live.getJSONObject("granted").put(ticket, granted);
				}
				granted.add(request.intParam("videoId", 0));
			}
			request.ok(null);
		});

		server.route("/comment/read", request -> {
			JSONArray all = comments(live, request);
			int page = Math.max(1, request.intParam("pageCount", 1));
			JSONArray answer = new JSONArray();
			synchronized (all) {
				for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(all.size(), page * COMMENT_PAGE); i++) {
					answer.add(all.get(i));
				}
			}
			request.ok(answer);
		});
		server.route("/comment/write", request -> {
			String ticket = request.param("ticket", "");
			String content = request.param("content", "");
			if (ticket.isEmpty()) {
				request.fail(10009, "请先登录");
				return;
			}
			if (content.trim().length() < 2) {
				request.fail(10011, "评论内容至少两个字");
				return;
			}
			JSONArray all = comments(live, request);
			JSONObject comment = new JSONObject(true);
			comment.put("commentId", (int) (System.currentTimeMillis() % 100000000L));
			comment.put("videoId", request.intParam("videoId", 0));
			comment.put("commentBy", "用户" + ticket.substring(Math.max(0, ticket.length() - 4)));
			comment.put("comment", content);
			comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			comment.put("from", "phone");
			comment.put("up", 0);
			int replyTo = request.intParam("commentId", 0);
			synchronized (all) {
				for (Object old : all) {
					if (((JSONObject) old).getIntValue("commentId") == replyTo) {
						comment.put("originComment", old);
					}
				}
				all.add(0, comment);
			}
			request.ok(null);
		});

		server.route("/mobile/playerror", request -> request.send(200, "text/html; charset=utf-8",
				("<html><body><h3>播放出错</h3><p>错误码 " + request.param("code", "")
						+ "</p></body></html>").getBytes("UTF-8")));

		server.route("/hls/live/", request -> {
			String name = request.path.substring("/hls/live/".length());
			if (name.endsWith(".ts")) {
				request.send(200, "video/mp2t", new byte[188]);
				return;
			}
			long sequence = System.currentTimeMillis() / 1000 / MediaRoutes.SEGMENT;
			StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
					+ MediaRoutes.SEGMENT + "\n#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n");
			for (long i = sequence; i < sequence + LIVE_WINDOW; i++) {
				playlist.append("#EXTINF:").append(MediaRoutes.SEGMENT).append(".0,\n")
						.append(name.replace(".m3u8", "")).append('_').append(i).append(".ts\n");
			}
			request.send(200, "application/vnd.apple.mpegurl", playlist.toString().getBytes("UTF-8"));
		});
	}

	static JSONObject concert(JSONObject live, Request request) {
		int videoId = request.intParam("videoId", 0);
		for (Object concert : live.getJSONArray("concerts")) {
			if (((JSONObject) concert).getIntValue("videoId") == videoId) {
				return (JSONObject) concert;
			}
		}
		return null;
	}

	/** PlayerConcertLive without sources: the page's title, description and comment thread. */
	static void info(Request request, JSONObject live) throws Exception {
		JSONObject concert = concert(live, request);
		if (concert == null) {
			request.fail(10010, "演唱会不存在");
			return;
		}
		JSONObject data = new JSONObject(true);
		data.put("commentId", concert.getIntValue("commentId"));
		data.put("commentType", concert.getString("commentType"));
		data.put("name", concert.getString("name"));
		data.put("desc", concert.getString("desc"));
		data.put("reviewState", 0);
		request.ok(data);
	}

	/**
	 * PlayerConcertLive with the sources of each definition, or, for a paid concert the user has
	 * no ticket on, the unpaid answer: a ticket button, a VIP button and, when signed out, a login
	 * link.
	 */
	static void sources(ApiServer server, Request request, JSONObject live) throws Exception {
		JSONObject concert = concert(live, request);
		if (concert == null) {
			request.fail(10010, "演唱会不存在");
			return;
		}
		int videoId = concert.getIntValue("videoId");
		String ticket = request.param("ticket", "");
		JSONObject data = new JSONObject(true);
		data.put("name", concert.getString("name"));
		data.put("commentId", concert.getIntValue("commentId"));
		data.put("commentType", concert.getString("commentType"));
		JSONArray granted = live.getJSONObject("granted").getJSONArray(ticket);
		if (concert.getIntValue("pay") == 1 && (granted == null || !granted.contains(videoId))) {
			JSONArray middle = new JSONArray();
			middle.add(button("使用观影券", 10004, live.getString("ticketPrompt")));
			middle.add(button("开通会员", 10001, ""));
			data.put("middle", middle);
			if (ticket.isEmpty()) {
				data.put("bottom", button("已是会员？&登录", 1, ""));
			}
			JSONObject answer = new JSONObject(true);
			answer.put("err_code", 10001);
			answer.put("err_msg", live.getString("payPrompt"));
			answer.put("data", data);
			request.json(answer);
			return;
		}
		JSONArray sources = new JSONArray();
		for (Object definition : server.data.object("videos").getJSONArray("definitions")) {
			int value = ((JSONObject) definition).getIntValue("definition");
			if (concert.getJSONArray("definitions").contains(value)) {
				JSONObject source = new JSONObject(true);
				source.put("name", ((JSONObject) definition).getString("name"));
				source.put("definition", value);
				source.put("url", request.url("/live/dispatch?videoId=" + videoId + "&definition=" + value));
				sources.add(source);
			}
		}
		data.put("videoSources", sources);
		request.ok(data);
	}

	static JSONObject button(String title, int tag, String desc) {
		JSONObject button = new JSONObject(true);
		button.put("title", title);
		button.put("tag", tag);
		button.put("desc", desc);
		return button;
	}

	/** The thread of one video or concert ("type:videoId"), newest first. */
	static JSONArray comments(JSONObject live, Request request) {
		String key = request.param("type", "") + ":" + request.param("videoId", "");
		synchronized (live) {
			JSONObject all = live.getJSONObject("comments");
			JSONArray thread = all.getJSONArray(key);
			if (thread == null) {
				thread = new JSONArray();
				all.put(key, thread);
			}
			return thread;
		}
	}
}
