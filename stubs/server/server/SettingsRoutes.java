package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Settings-side paths: feedback (stored in data/settings.json "feedback"), the help page, the
 * "more apps" list and a few bytes for each app's package, and the signed-in user's comments with
 * the replies to them, read from the shared comments of data/comments.json (a comment's "uid" is
 * its writer, "replyTo" the comment it answers). Log out and comment writing are served by
 * UserRoutes and VideoRoutes.
 */
class SettingsRoutes {

	static void register(ApiServer server) {
		server.route("/mobile/feedback", request -> {
			if (request.param("content", "").isEmpty()) {
				request.fail(400, "问题描述不能为空");
				return;
			}
			JSONObject feedback = new JSONObject(true);
			for (String name : new String[] {"content", "contact", "device", "deviceId", "uid", "osType"}) {
				feedback.put(name, request.param(name, ""));
			}
			JSONArray stored = server.data.object("settings").getJSONArray("feedback");
			synchronized (stored) {
				stored.add(feedback);
			}
			request.ok(null);
		});
		server.route("/help/android", request -> request.send(200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"><title>新手帮助</title></head><body>"
						+ "<h3>新手帮助</h3><p>在首页选择频道，点击节目即可播放；在“我的”里可以查看播放记录、收藏和缓存。</p>"
						+ "</body></html>").getBytes("UTF-8")));
		server.route("/mobile/links", request -> {
			JSONArray apps = new JSONArray();
			for (Object item : server.data.object("settings").getJSONArray("apps")) {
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
		// Each package answers only "PK" followed by the request path, sent under the Android
		// package content type, whereas a real APK is a complete ZIP archive that an installer can
		// open.
		server.route("/apps/", request -> request.send(200, "application/vnd.android.package-archive",
				("PK" + request.path).getBytes("UTF-8")));
		server.route("/comment/myComments", request -> {
			JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
			if (user == null) {
				request.fail(UserRoutes.NOT_SIGNED_IN, "请先登录");
				return;
			}
			String uid = user.getString("uid");
			JSONArray mine = new JSONArray();
			JSONArray comments = VideoRoutes.comments(server).getJSONArray("comments");
			synchronized (comments) {
				for (int i = comments.size() - 1; i >= 0; i--) {
					JSONObject comment = comments.getJSONObject(i);
					JSONObject origin = comment.containsKey("replyTo")
							? VideoRoutes.comment(server, comment.getIntValue("replyTo")) : null;
					if (uid.equals(comment.getString("uid")) || origin != null && uid.equals(origin.getString("uid"))) {
						mine.add(VideoRoutes.commentInfo(server, request, comment));
					}
				}
			}
			int size = request.intParam("pageSize", 15);
			int from = (Math.max(request.intParam("pageCount", 1), 1) - 1) * size;
			request.ok(new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
		});
	}
}
