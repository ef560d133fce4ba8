package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Settings-side paths: log out, feedback, the help page, the "more apps" list and its app files,
 * and the signed-in user's comments with the replies to them (data/settings.json). A ticket is
 * a session of data "sessions"; log out ends it.
 */
class SettingsRoutes {
	static final int NOT_SIGNED_IN = 10007;

	static void register(ApiServer server) {
		server.route("/user/logout", request -> {
			sessions(server).remove(request.param("ticket", ""));
			request.ok(null);
		});
		server.route("/mobile/feedback", request -> {
			if (request.param("content", "").isEmpty()) {
				request.fail(400, "问题描述不能为空");
				return;
			}
			JSONObject feedback = new JSONObject(true);
			for (String name : new String[] {"content", "contact", "device", "deviceId", "uid", "osType"}) {
				feedback.put(name, request.param(name, ""));
			}
			settings(server).getJSONArray("feedback").add(feedback);
			request.ok(null);
		});
		server.route("/help/android", request -> request.send(200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"><title>新手帮助</title></head><body>"
						+ "<h3>新手帮助</h3><p>在首页选择频道，点击节目即可播放；在“我的”里可以查看播放记录、收藏和缓存。</p>"
						+ "</body></html>").getBytes("UTF-8")));
		server.route("/mobile/links", request -> {
			JSONArray apps = new JSONArray();
			for (Object item : settings(server).getJSONArray("apps")) {
				JSONObject app = (JSONObject) item;
				JSONObject link = new JSONObject(true);
				link.put("appName", app.getString("appName"));
				link.put("appDesc", app.getString("appDesc"));
				link.put("appIcon", request.url(app.getString("appIcon")));
				link.put("appLink", request.url(app.getString("file")));
				apps.add(link);
			}
			request.ok(apps);
		});
		// a few bytes stand for each app's package
		server.route("/apps/", request -> request.send(200, "application/vnd.android.package-archive",
				("PK" + request.path).getBytes("UTF-8")));
		server.route("/comment/myComments", request -> {
			JSONObject user = sessions(server).getJSONObject(request.param("ticket", ""));
			if (user == null) {
				request.fail(NOT_SIGNED_IN, "请先登录");
				return;
			}
			JSONArray mine = new JSONArray();
			JSONArray comments = settings(server).getJSONArray("comments");
			for (int i = comments.size() - 1; i >= 0; i--) {
				JSONObject comment = comments.getJSONObject(i);
				JSONObject origin = find(comments, comment.getIntValue("replyTo"));
				boolean replyToMine = origin != null && user.getString("uid").equals(origin.getString("uid"));
				if (user.getString("uid").equals(comment.getString("uid")) || replyToMine) {
					mine.add(info(request, comment, origin));
				}
			}
			int pageSize = request.intParam("pageSize", 15);
			int from = (Math.max(request.intParam("pageCount", 1), 1) - 1) * pageSize;
			request.ok(new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + pageSize, mine.size()))));
		});
		server.route("/comment/write", request -> {
			JSONObject user = sessions(server).getJSONObject(request.param("ticket", ""));
			if (user == null) {
				request.fail(NOT_SIGNED_IN, "请先登录");
				return;
			}
			JSONArray comments = settings(server).getJSONArray("comments");
			JSONObject comment = new JSONObject(true);
			comment.put("commentId", 501 + comments.size());
			comment.put("uid", user.getString("uid"));
			comment.put("videoId", request.intParam("videoId", 0));
			JSONObject origin = find(comments, request.intParam("commentId", 0));
			comment.put("videoName", origin != null ? origin.getString("videoName") : "");
			comment.put("comment", request.param("content", ""));
			comment.put("commentBy", user.getString("nickname"));
			comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			comment.put("from", "phone");
			comment.put("up", 0);
			if (origin != null) {
				comment.put("replyTo", origin.getIntValue("commentId"));
			}
			comments.add(comment);
			request.ok(null);
		});
	}

	static JSONObject settings(ApiServer server) {
		return server.data.object("settings");
	}

	static JSONObject sessions(ApiServer server) {
		return settings(server).getJSONObject("sessions");
	}

	private static JSONObject find(JSONArray comments, int commentId) {
		for (int i = 0; i < comments.size(); i++) {
			if (comments.getJSONObject(i).getIntValue("commentId") == commentId) {
				return comments.getJSONObject(i);
			}
		}
		return null;
	}

	/** A comment in the app's CommentInfo shape, with the comment it answers. */
	private static JSONObject info(Request request, JSONObject comment, JSONObject origin) {
		JSONObject info = new JSONObject(true);
		for (String name : new String[] {"commentId", "videoId", "videoName", "comment", "commentBy", "date", "from", "up"}) {
			info.put(name, comment.get(name));
		}
		info.put("uped", false);
		info.put("commentAvatar", request.url("/img/avatar/" + comment.getString("uid") + ".png"));
		if (origin != null) {
			info.put("originComment", info(request, origin, null));
		}
		return info;
	}
}
