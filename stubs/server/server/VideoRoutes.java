package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The video page: detail, episode and related lists, sources and play URLs from data/videos.json;
 * like/dislike counts and granted VIP videos from data/video.json; comments (read, write,
 * praise, the comment host's top list) in data/comments.json; favourites on the user of the
 * request's ticket (data/users.json). A VIP-only episode answers 10004 unless the user is VIP or
 * its id is in video.json's "granted"; /coupon/consume spends one of the signed-in user's unused
 * coupons (users.json, the ones /user/couponList counts; none unless a test gives one) and grants
 * the video.
 */
class VideoRoutes {
	static final int PAGE_SIZE = 20;
	static final int COMMENT_PAGE_SIZE = 15;

	static void register(ApiServer server) {
		server.route("/v2/video/getVideoInfo", request -> {
			int videoId = request.intParam("videoId", 0);
			JSONObject collection = collectionOf(server, videoId);
			if (collection == null) {
				request.fail(404, "视频不存在");
				return;
			}
			JSONObject episode = episode(collection, videoId);
			JSONObject data = new JSONObject(true);
			data.put("videoId", videoId);
			data.put("videoName", episode.getString("name"));
			data.put("imageUrl", request.url(collection.getString("image")));
			data.put("time", episode.getIntValue("time"));
			data.put("pcUrl", pcUrl(request, videoId));
			data.put("favorite", isFavorite(UserRoutes.byTicket(server, request.param("ticket")), videoId) ? 1 : 0);
			data.put("downloadable", episode.getIntValue("vip") == 0 ? 1 : 0);
			data.put("collectionId", collection.getIntValue("collectionId"));
			data.put("collectionName", collection.getString("name"));
			data.put("collectionDesc", collection.getString("desc"));
			JSONArray categories = new JSONArray();
			int count = collection.getJSONArray("episodes").size();
			categories.add(category("选集", "/v2/video/episodes", count > 1 ? 0 : 1, 0));
			// the recommend host; the app adds /mobile/v1/cms to it
			categories.add(category("相关推荐", request.url(""), 2, 2));
			data.put("categoryList", categories);
			request.ok(data);
		});

		// episodes of the video's collection; the first load sends videoId, later pages videoid,
		// page and pno, the list screen videoId and pageCount
		server.route("/v2/video/episodes", request -> {
			int videoId = request.intParam("videoId", request.intParam("videoid", 0));
			int page = request.intParam("page", request.intParam("pageCount", 1));
			int size = request.intParam("pno", PAGE_SIZE);
			JSONObject collection = collectionOf(server, videoId);
			JSONArray list = new JSONArray();
			if (collection != null) {
				JSONArray episodes = collection.getJSONArray("episodes");
				for (int i = (page - 1) * size; i >= 0 && i < episodes.size() && i < page * size; i++) {
					list.add(item(request, collection, episodes.getJSONObject(i)));
				}
			}
			request.json(videoList(list));
		});

		// related videos: the first episode of every other collection, same type first
		server.route("/mobile/v1/cms", request -> {
			int collectionId = request.intParam("collectionid", 0);
			JSONArray collections = server.data.object("videos").getJSONArray("collections");
			int typeId = 0;
			for (Object o : collections) {
				if (((JSONObject) o).getIntValue("collectionId") == collectionId) {
					typeId = ((JSONObject) o).getIntValue("typeId");
				}
			}
			List<JSONObject> same = new ArrayList<JSONObject>();
			List<JSONObject> other = new ArrayList<JSONObject>();
			for (Object o : collections) {
				JSONObject c = (JSONObject) o;
				if (c.getIntValue("collectionId") != collectionId) {
					(c.getIntValue("typeId") == typeId ? same : other).add(c);
				}
			}
			same.addAll(other);
			JSONArray list = new JSONArray();
			for (JSONObject c : same) {
				list.add(item(request, c, c.getJSONArray("episodes").getJSONObject(0)));
			}
			request.json(videoList(list));
		});

		server.route("/v2/video/getSource", request -> {
			int videoId = request.intParam("videoId", 0);
			JSONObject collection = collectionOf(server, videoId);
			if (collection == null) {
				request.fail(404, "视频不存在");
				return;
			}
			JSONObject episode = episode(collection, videoId);
			JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
			boolean paid = (user != null && user.getIntValue("isVip") == 1)
					|| video(server).getJSONArray("granted").contains(videoId);
			if (episode.getIntValue("vip") == 1 && !paid) {
				request.fail(10004, "本片为会员专享，开通会员或使用观影券即可观看");
				return;
			}
			JSONObject data = new JSONObject(true);
			data.put("videoId", videoId);
			data.put("videoName", episode.getString("name"));
			data.put("typeName", collection.getString("typeName"));
			data.put("pcUrl", pcUrl(request, videoId));
			data.put("adParams", "");
			JSONArray sources = new JSONArray();
			for (Object o : server.data.object("videos").getJSONArray("definitions")) {
				JSONObject definition = (JSONObject) o;
				JSONObject source = new JSONObject(true);
				source.put("name", definition.getString("name"));
				source.put("url", request.url("/v2/video/playUrl?videoId=" + videoId
						+ "&definition=" + definition.getIntValue("definition")));
				source.put("definition", definition.getIntValue("definition"));
				sources.add(source);
			}
			data.put("videoSources", sources);
			request.ok(data);
		});

		// the play URL dispatch: not the envelope, the keys in this order; a playlist URL with a new
		// uuid for each play, which the app's heartbeat.do and offline.do name on its host, or, for a
		// collection marked "otherCdn", send with start.do to the metrics host
		server.route("/v2/video/playUrl", request -> {
			int videoId = request.intParam("videoId", 0);
			JSONObject collection = collectionOf(server, videoId);
			if (collection == null) {
				request.json(playUrl("fail", "", 0));
				return;
			}
			int time = episode(collection, videoId).getIntValue("time");
			request.json(playUrl("ok", request.url("/hls/" + time + "/v" + videoId + "_"
					+ request.intParam("definition", 1) + ".m3u8?uuid=" + UUID.randomUUID()),
					collection.getIntValue("otherCdn")));
		});

		server.route("/video/getSupport", request -> {
			JSONObject counts = support(server, request.intParam("videoId", 0));
			JSONObject data = new JSONObject(true);
			data.put("up", counts.getIntValue("up"));
			data.put("down", counts.getIntValue("down"));
			data.put("playCount", counts.getIntValue("playCount"));
			request.ok(data);
		});

		server.route("/video/support", request -> {
			JSONObject counts = support(server, request.intParam("videoId", 0));
			String key = "1".equals(request.param("op")) ? "up" : "down";
			synchronized (counts) {
				counts.put(key, counts.getIntValue(key) + 1);
			}
			request.ok(null);
		});

		server.route("/user/addFavorite", request -> favorite(server, request, true));
		server.route("/user/removeFavorite", request -> favorite(server, request, false));

		server.route("/coupon/consume", request -> {
			JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
			JSONObject video = video(server);
			synchronized (video) {
				JSONObject coupon = user == null ? null : UserRoutes.unusedCoupon(user);
				if (coupon == null) {
					request.fail(10008, "观影券不足");
					return;
				}
				coupon.put("status", 1);
				video.getJSONArray("granted").add(request.intParam("videoId", 0));
			}
			request.ok(null);
		});

		server.route("/comment/read", request -> {
			int videoId = request.intParam("videoId", 0);
			int page = request.intParam("pageCount", 1);
			int size = request.intParam("pageSize", COMMENT_PAGE_SIZE);
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray comments = comments(server).getJSONArray("comments");
			synchronized (comments) {
				for (int i = comments.size() - 1; i >= 0; i--) {
					if (comments.getJSONObject(i).getIntValue("videoId") == videoId) {
						found.add(comments.getJSONObject(i));
					}
				}
			}
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
				list.add(commentInfo(server, request, found.get(i)));
			}
			request.ok(list);
		});

		// the comment host's hot list: the most praised (10 and more) of the video, at most 3
		server.route("/comment/mobile_comment/top", request -> {
			int videoId = request.intParam("subject_id", 0);
			List<JSONObject> found = new ArrayList<JSONObject>();
			JSONArray comments = comments(server).getJSONArray("comments");
			synchronized (comments) {
				for (Object o : comments) {
					JSONObject c = (JSONObject) o;
					if (c.getIntValue("videoId") == videoId && c.getIntValue("up") >= 10) {
						found.add(c);
					}
				}
			}
			found.sort((a, b) -> b.getIntValue("up") - a.getIntValue("up"));
			JSONArray list = new JSONArray();
			for (int i = 0; i < found.size() && i < 3; i++) {
				list.add(commentInfo(server, request, found.get(i)));
			}
			request.ok(list);
		});

		server.route("/comment/write", request -> {
			JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
			String content = request.param("content", "");
			if (user == null) {
				request.fail(10007, "请先登录");
				return;
			}
			if (content.trim().isEmpty()) {
				request.fail(10001, "评论内容不能为空");
				return;
			}
			JSONObject data = comments(server);
			JSONObject comment = new JSONObject(true);
			synchronized (data) {
				int id = data.getIntValue("nextId");
				data.put("nextId", id + 1);
				comment.put("commentId", id);
				comment.put("videoId", request.intParam("videoId", 0));
				comment.put("comment", content);
				comment.put("commentBy", user.getString("nickname"));
				comment.put("commentAvatar", user.getString("avatar"));
				comment.put("uid", user.getString("uid"));
				comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				comment.put("from", "phone");
				comment.put("up", 0);
				comment.put("uppedBy", new JSONArray());
				if (request.intParam("commentId", 0) != 0) {
					comment.put("replyTo", request.intParam("commentId", 0));
				}
				data.getJSONArray("comments").add(comment);
			}
			request.ok(null);
		});

		server.route("/comment/up", request -> {
			JSONObject comment = comment(server, request.intParam("commentId", 0));
			if (comment == null) {
				request.fail(404, "评论不存在");
				return;
			}
			String who = request.param("ticket", request.param("deviceId", ""));
			synchronized (comment) {
				JSONArray upped = comment.getJSONArray("uppedBy");
				if (upped.contains(who)) {
					request.fail(10002, "已经赞过了");
					return;
				}
				upped.add(who);
				comment.put("up", comment.getIntValue("up") + 1);
			}
			request.ok(null);
		});

		server.route("/mobile/playerror", request -> request.send(200, "text/html; charset=utf-8",
				("<html><body><h3>播放出错</h3><p>错误码 " + request.param("code", "") + "</p></body></html>")
						.getBytes("UTF-8")));

		server.route("/stat/v1/play/report", request -> request.ok(null));
	}

	static JSONObject video(ApiServer server) {
		return server.data.object("video");
	}

	static JSONObject comments(ApiServer server) {
		return server.data.object("comments");
	}

	/** The collection with this id, or null. */
	static JSONObject collection(ApiServer server, int collectionId) {
		for (Object o : server.data.object("videos").getJSONArray("collections")) {
			if (((JSONObject) o).getIntValue("collectionId") == collectionId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The collection holding the episode, or null. */
	static JSONObject collectionOf(ApiServer server, int videoId) {
		for (Object o : server.data.object("videos").getJSONArray("collections")) {
			JSONObject collection = (JSONObject) o;
			if (episode(collection, videoId) != null) {
				return collection;
			}
		}
		return null;
	}

	static JSONObject episode(JSONObject collection, int videoId) {
		for (Object o : collection.getJSONArray("episodes")) {
			if (((JSONObject) o).getIntValue("videoId") == videoId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static boolean isFavorite(JSONObject user, int videoId) {
		if (user != null && user.getJSONArray("favorites") != null) {
			for (Object o : user.getJSONArray("favorites")) {
				if (((JSONObject) o).getIntValue("videoId") == videoId) {
					return true;
				}
			}
		}
		return false;
	}

	private static void favorite(ApiServer server, Request request, boolean add) throws Exception {
		JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
		if (user == null) {
			request.fail(10007, "请先登录");
			return;
		}
		int videoId = request.intParam("videoId", 0);
		synchronized (user) {
			JSONArray favorites = user.getJSONArray("favorites");
			if (favorites == null) {
				favorites = new JSONArray();
				user.put("favorites", favorites);
			}
			// the favourites screen removes several at once: "7,9,11"
			List<String> ids = Arrays.asList(request.param("videoId", "").split(","));
			favorites.removeIf(o -> ids.contains(((JSONObject) o).getString("videoId")));
			if (add) {
				JSONObject favorite = new JSONObject(true);
				favorite.put("videoId", videoId);
				favorite.put("favoriteTime", System.currentTimeMillis() / 1000);
				favorites.add(0, favorite);
			}
		}
		request.ok(null);
	}

	static JSONObject support(ApiServer server, int videoId) {
		JSONObject support = video(server).getJSONObject("support");
		synchronized (support) {
			JSONObject counts = support.getJSONObject(String.valueOf(videoId));
			if (counts == null) {
				counts = new JSONObject();
				support.put(String.valueOf(videoId), counts);
			}
			return counts;
		}
	}

	static JSONObject comment(ApiServer server, int commentId) {
		for (Object o : comments(server).getJSONArray("comments")) {
			if (((JSONObject) o).getIntValue("commentId") == commentId) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A comment as the app reads it (CommentsData.CommentInfo). */
	static JSONObject commentInfo(ApiServer server, Request request, JSONObject comment) {
		JSONObject info = new JSONObject(true);
		int videoId = comment.getIntValue("videoId");
		JSONObject collection = collectionOf(server, videoId);
		info.put("commentId", comment.getIntValue("commentId"));
		info.put("videoId", videoId);
		info.put("videoName", collection == null ? "" : episode(collection, videoId).getString("name"));
		info.put("comment", comment.getString("comment"));
		info.put("commentBy", comment.getString("commentBy"));
		info.put("commentAvatar", absolute(request, comment.getString("commentAvatar")));
		info.put("date", comment.getString("date"));
		info.put("from", comment.getString("from"));
		info.put("up", comment.getIntValue("up"));
		info.put("uped", comment.getJSONArray("uppedBy").contains(request.param("ticket", request.param("deviceId", ""))));
		JSONObject origin = comment.containsKey("replyTo") ? comment(server, comment.getIntValue("replyTo")) : null;
		if (origin != null) {
			info.put("originComment", commentInfo(server, request, origin));
		}
		return info;
	}

	private static JSONObject category(String title, String url, int displayType, int dataType) {
		JSONObject category = new JSONObject(true);
		category.put("title", title);
		category.put("url", url);
		category.put("displayType", displayType);
		category.put("dataType", dataType);
		return category;
	}

	private static JSONObject item(Request request, JSONObject collection, JSONObject episode) {
		JSONObject item = new JSONObject(true);
		item.put("videoId", episode.getIntValue("videoId"));
		item.put("videoIndex", episode.getIntValue("videoIndex"));
		item.put("name", episode.getString("name"));
		item.put("desc", collection.getString("desc"));
		item.put("image", request.url(collection.getString("image")));
		item.put("icon", episode.getIntValue("vip") == 1 ? request.url("/img/icon/vip.png") : "");
		return item;
	}

	private static JSONObject videoList(JSONArray list) {
		JSONObject answer = new JSONObject(true);
		answer.put("err_code", 200);
		answer.put("err_msg", "");
		answer.put("ver", "1.0");
		answer.put("reqid", UUID.randomUUID().toString());
		answer.put("data", list);
		return answer;
	}

	private static JSONObject playUrl(String status, String info, int otherCdn) {
		JSONObject answer = new JSONObject(true);
		answer.put("status", status);
		answer.put("info", info);
		answer.put("isothercdn", String.valueOf(otherCdn));
		return answer;
	}

	private static String absolute(Request request, String path) {
		return path == null || path.startsWith("http") ? path : request.url(path);
	}

	private static String pcUrl(Request request, int videoId) {
		return request.url("/site/v/" + videoId + ".html");
	}
}
