package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Live channels and concerts (data/live.json): concert info and sources on the API and the live
 * host, the play-URL dispatch and live HLS playlists. A paid concert's sources answer unpaid
 * unless the signed-in user (the "ticket" parameter) is VIP or the concert is in data/video.json's
 * "granted", where VideoRoutes' /coupon/consume puts it when the signed-in user spends a coupon
 * (none unless a test gives one). Comments and the play-error page are VideoRoutes' (a concert's
 * thread is its commentId in data/comments.json).
 */
class LiveRoutes {
	/** A live playlist is a window of this many segments with no end: the player treats it as live. */
	static final int LIVE_WINDOW = 3;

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

		server.route("/hls/live/", request -> {
			String name = request.path.substring("/hls/live/".length());
			if (name.endsWith(".ts")) {
				// Live segments answer 188 zero bytes in this stub, with no delay, whereas a real
				// live HLS segment carries the encoded media for its slot in the window.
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
	 * PlayerConcertLive with the sources of each definition, or, for a paid concert that is neither
	 * granted nor watched by a VIP, the unpaid answer: a ticket button, a VIP button and, when
	 * signed out, a login link.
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
		JSONObject user = UserRoutes.byTicket(server, ticket);
		boolean paid = (user != null && user.getIntValue("isVip") == 1)
				|| VideoRoutes.video(server).getJSONArray("granted").contains(videoId);
		if (concert.getIntValue("pay") == 1 && !paid) {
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
}
