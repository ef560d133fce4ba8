package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

/**
 * Accounts and the "me" screens: login, registration, logout, user info and its edit, avatar
 * upload, activities, latest records, sync of local records and favourites, the member centre
 * (pay config, libraries, coupons, orders) and the third-party sign-ins.
 * <p>
 * Users live in data/users.json (an array). Each user holds its per-user lists, which the history
 * screens read as well: "favorites" [{videoId, favoriteTime (s)}] and "playHistory" [{videoId,
 * playTime (s watched), saveTime (s), isEnd 0/1, from}], the shapes the app's sync sends. A signed-in
 * request carries "ticket"; {@link #byTicket} finds its user. VIP state answers unpaid (isVip 0)
 * unless a test sets it on the user.
 */
public class UserRoutes {

	/** err_code of a missing or stale ticket; the app's login screens treat it as signed out. */
	static final int NOT_SIGNED_IN = 10007;

	private static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	private static final AtomicInteger ticketCount = new AtomicInteger();

	static void register(ApiServer server) {
		server.route("/user/login", request -> {
			String username = request.param("username", "");
			String password = decrypt(server, request.param("password", ""));
			JSONObject user = byField(server, "username", username);
			if (user == null || password == null || password.isEmpty()
					|| !password.equals(user.getString("password"))) {
				request.fail(401, "用户名或密码错误");
				return;
			}
			request.ok(signIn(server, request, user));
		});
		server.route("/user/reg", request -> {
			String username = request.param("username", "");
			String nickname = request.param("nickname", "");
			String password = decrypt(server, request.param("password", ""));
			String confirm = decrypt(server, request.param("passwordConfirm", ""));
			String error = null;
			if (username.isEmpty() || nickname.isEmpty() || password == null || password.isEmpty()) {
				error = "请填写邮箱、密码和昵称";
			} else if (!username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				error = "邮箱格式不正确";
			} else if (password.length() < 6) {
				error = "密码至少6位";
			} else if (!password.equals(confirm)) {
				error = "两次输入的密码不一致";
			} else if (byField(server, "username", username) != null) {
				error = "该邮箱已注册";
			}
			if (error != null) {
				request.fail(400, error);
				return;
			}
			request.ok(signIn(server, request, addUser(server, username, password, nickname)));
		});
		server.route("/user/logout", request -> {
			JSONObject user = byTicket(server, request.param("ticket"));
			if (user != null) {
				synchronized (users(server)) {
					user.remove("ticket");
				}
			}
			request.ok(null);
		});
		server.route("/user/getUserInfo", request -> {
			JSONObject user = signedIn(server, request);
			if (user != null) {
				request.ok(info(request, user));
			}
		});
		server.route("/user/modifyUserInfo", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			String nickname = request.param("nickname", "");
			String birthday = request.param("birthday", "");
			int gender = request.intParam("gender", -1);
			if (nickname.isEmpty()) {
				request.fail(400, "昵称不能为空");
			} else if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
				request.fail(400, "生日格式不正确");
			} else if (gender < 0 || gender > 2) {
				request.fail(400, "性别不正确");
			} else {
				synchronized (users(server)) {
					user.put("nickname", nickname);
					user.put("birthday", birthday);
					user.put("gender", gender);
					if (request.param("avatarF") != null) {
						user.put("avatar", request.param("avatarF"));
					}
				}
				request.ok(info(request, user));
			}
		});
		// the upload host: a multipart form with the avatar file and the ticket
		server.route("/upload/avatar/mobile", request -> {
			Map<String, byte[]> parts = multipart(request);
			byte[] ticket = parts.get("ticket");
			JSONObject user = byTicket(server, ticket == null ? null : new String(ticket, StandardCharsets.UTF_8));
			byte[] image = parts.get("avatar");
			if (user == null) {
				request.fail(NOT_SIGNED_IN, "请先登录");
			} else if (image == null || image.length == 0) {
				request.fail(400, "没有收到头像");
			} else {
				String name = user.getString("uid") + "_" + ticketCount.incrementAndGet() + ".png";
				avatars.put(name, image);
				String url = request.url("/upload/avatar/file/" + name);
				JSONObject head = new JSONObject(true);
				head.put("avatar_f", url);
				head.put("avatar_t", url);
				head.put("avatar_u", url);
				request.ok(head);
			}
		});
		server.route("/upload/avatar/file/", request -> {
			byte[] image = avatars.get(request.path.substring(request.path.lastIndexOf('/') + 1));
			if (image == null) {
				request.send(404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
			} else {
				request.send(200, "image/png", image);
			}
		});
		server.route("/user/getActivity", request -> {
			JSONArray groups = (JSONArray) absolute(request, me(server).getJSONArray("activities"));
			JSONObject answer = new JSONObject(true);
			answer.put("err_code", 200);
			answer.put("err_msg", "");
			answer.put("info", groups);
			request.json(answer);
		});
		server.route("/user/lastestPlayHistory", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			List<JSONObject> records = new ArrayList<JSONObject>();
			synchronized (users(server)) {
				for (Object o : user.getJSONArray("playHistory")) {
					records.add((JSONObject) o);
				}
			}
			records.sort((a, b) -> Long.compare(b.getLongValue("saveTime"), a.getLongValue("saveTime")));
			JSONArray list = new JSONArray();
			for (JSONObject record : records) {
				JSONObject episode = episode(server, record.getIntValue("videoId"));
				JSONObject item = new JSONObject(true);
				int playTime = record.getIntValue("playTime");
				item.put("videoId", record.getIntValue("videoId"));
				item.put("title", episode == null ? "" : episode.getString("name"));
				item.put("image", episode == null ? "" : request.url(episode.getString("image")));
				item.put("time", record.getIntValue("isEnd") == 1 ? "已看完"
						: playTime < 60 ? "观看不足1分钟" : "观看至" + playTime / 60 + "分钟");
				item.put("recordTime", playTime);
				item.put("from", record.getString("from"));
				list.add(item);
			}
			JSONObject answer = new JSONObject(true);
			answer.put("err_code", 200);
			answer.put("err_msg", "");
			answer.put("lastestPlayHistory", list);
			request.json(answer);
		});
		server.route("/user/sync", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			String type = request.param("type", "");
			JSONArray list = JSON.parseArray(request.param("list", "[]"));
			if ("playhistory".equals(type)) {
				merge(server, user.getJSONArray("playHistory"), list, "saveTime");
			} else if ("favorite".equals(type)) {
				merge(server, user.getJSONArray("favorites"), list, "favoriteTime");
			} else {
				request.fail(400, "未知的同步类型");
				return;
			}
			request.ok(null);
		});
		server.route("/user/payConfig", request ->
				request.ok(absolute(request, me(server).getJSONObject("payConfig"))));
		server.route("/pay/vip", request -> request.send(200, "text/html; charset=utf-8",
				"<html><body>会员购买暂不可用</body></html>".getBytes(StandardCharsets.UTF_8)));
		server.route("/user/getLibraries", request -> {
			JSONObject libraries = me(server).getJSONObject("libraries");
			JSONArray videos = new JSONArray();
			for (Object id : libraries.getJSONArray("collectionIds")) {
				JSONObject collection = VideoRoutes.collection(server, (Integer) id);
				JSONObject first = collection.getJSONArray("episodes").getJSONObject(0);
				boolean vip = false;
				for (Object e : collection.getJSONArray("episodes")) {
					vip |= ((JSONObject) e).getIntValue("vip") == 1;
				}
				JSONObject video = new JSONObject(true);
				video.put("videoId", first.getIntValue("videoId"));
				video.put("name", collection.getString("name"));
				video.put("image", request.url(collection.getString("image")));
				video.put("icon", vip ? request.url("/img/icon/vip.png") : "");
				videos.add(video);
			}
			JSONObject data = new JSONObject(true);
			data.put("typeId", libraries.getIntValue("typeId"));
			data.put("channelName", libraries.getString("channelName"));
			data.put("splitItem", libraries.getString("splitItem"));
			data.put("videoDetailData", videos);
			request.ok(data);
		});
		server.route("/user/couponList", request -> {
			JSONObject user = signedIn(server, request);
			if (user != null) {
				request.ok(related(user.getJSONArray("coupons"), 1));
			}
		});
		server.route("/my/getVIPRecord", request -> {
			JSONObject user = signedIn(server, request);
			if (user != null) {
				request.ok(related(user.getJSONArray("orders"), 0));
			}
		});
		// the Me tab's four pages: play records, favourites, comments, coupons of the ticket's user;
		// a video links back to the app's player
		server.route("/my/related", request -> {
			JSONObject user = byTicket(server, request.param("ticket"));
			StringBuilder page = new StringBuilder("<html><body>");
			if (user == null) {
				page.append("请先登录");
			} else if (request.intParam("type", 0) <= 1) {
				for (Object o : user.getJSONArray(request.intParam("type", 0) == 0 ? "playHistory" : "favorites")) {
					int videoId = ((JSONObject) o).getIntValue("videoId");
					JSONObject episode = episode(server, videoId);
					page.append("<p><a href=\"imgotv://player?videoId=").append(videoId).append("\">")
							.append(episode == null ? videoId : episode.getString("name")).append("</a></p>");
				}
			} else if (request.intParam("type", 0) == 2) {
				for (Object o : VideoRoutes.comments(server).getJSONArray("comments")) {
					if (user.getString("uid").equals(((JSONObject) o).getString("uid"))) {
						page.append("<p>").append(((JSONObject) o).getString("comment")).append("</p>");
					}
				}
			} else {
				for (Object o : user.getJSONArray("coupons")) {
					page.append("<p>").append(((JSONObject) o).getString("subTitle")).append(' ')
							.append(((JSONObject) o).getString("time")).append("</p>");
				}
			}
			request.send(200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		});
		// WeChat: the app hands over the code its SDK returned; any code signs in the WeChat user
		server.route("/wechat/Wechatlogin", request -> {
			if (request.param("code", "").isEmpty()) {
				request.fail(400, "微信授权失败");
			} else {
				// Any non-empty code signs in the first user whose wechat field is true; the code
				// is never exchanged with WeChat's OAuth service, where a sign-in needs the code
				// traded for an access token and an unknown or reused code is refused.
				request.ok(signIn(server, request, byField(server, "wechat", true)));
			}
		});
		// QQ and Weibo sign in through a web page; its link carries the ticket back to the app
		server.route("/user/qqLogin", request -> thirdPartyPage(server, request, "qq"));
		server.route("/user/weiboLogin", request -> thirdPartyPage(server, request, "weibo"));
		server.route("/user/thirdLogin", request -> request.send(200, "text/html; charset=utf-8",
				"<html><body>登录成功</body></html>".getBytes(StandardCharsets.UTF_8)));
	}

	/** The user holding this ticket, or null. */
	public static JSONObject byTicket(ApiServer server, String ticket) {
		return ticket == null || ticket.isEmpty() ? null : byField(server, "ticket", ticket);
	}

	static JSONArray users(ApiServer server) {
		return server.data.array("users");
	}

	private static JSONObject me(ApiServer server) {
		return server.data.object("me");
	}

	private static JSONObject byField(ApiServer server, String field, Object value) {
		JSONArray users = users(server);
		synchronized (users) {
			for (Object o : users) {
				JSONObject user = (JSONObject) o;
				if (value.equals(user.get(field))) {
					return user;
				}
			}
		}
		return null;
	}

	/** The ticket's user; otherwise answers "not signed in" and returns null. */
	private static JSONObject signedIn(ApiServer server, Request request) throws java.io.IOException {
		JSONObject user = byTicket(server, request.param("ticket"));
		if (user == null) {
			request.fail(NOT_SIGNED_IN, "请先登录");
		}
		return user;
	}

	/** Gives the user a ticket when it has none and answers its info. */
	private static JSONObject signIn(ApiServer server, Request request, JSONObject user) {
		synchronized (users(server)) {
			if (user.getString("ticket") == null) {
				user.put("ticket", "ticket-" + user.getString("uid") + "-" + ticketCount.incrementAndGet());
			}
		}
		return info(request, user);
	}

	private static JSONObject addUser(ApiServer server, String username, String password, String nickname) {
		JSONArray users = users(server);
		synchronized (users) {
			int uid = 0;
			for (Object o : users) {
				uid = Math.max(uid, Integer.parseInt(((JSONObject) o).getString("uid")));
			}
			JSONObject user = new JSONObject(true);
			user.put("uid", String.valueOf(uid + 1));
			user.put("username", username);
			user.put("password", password);
			user.put("nickname", nickname);
			user.put("avatar", "");
			user.put("gender", 0);
			user.put("birthday", "");
			user.put("isVip", 0);
			user.put("vipExpiretime", "");
			user.put("isRenew", 0);
			user.put("favorites", new JSONArray());
			user.put("playHistory", new JSONArray());
			user.put("coupons", new JSONArray());
			user.put("orders", new JSONArray());
			users.add(user);
			return user;
		}
	}

	/** The user as the app's UserData.data. */
	private static JSONObject info(Request request, JSONObject user) {
		JSONObject info = new JSONObject(true);
		for (String key : new String[] {"uid", "ticket", "nickname", "gender", "birthday", "isVip",
				"vipExpiretime", "isRenew"}) {
			info.put(key, user.get(key));
		}
		String avatar = user.getString("avatar");
		info.put("avatar", avatar != null && avatar.startsWith("/") ? request.url(avatar) : avatar);
		JSONObject vipInfo = new JSONObject(true);
		vipInfo.put("showVipIcon", 1);
		vipInfo.put("vipIcon", request.url("/img/icon/vip.png"));
		vipInfo.put("notVipIcon", request.url("/img/icon/notvip.png"));
		vipInfo.put("showVipDesc", 1);
		vipInfo.put("VipDescImg", request.url("/img/banner/vipdesc.png"));
		vipInfo.put("VipDescUrl", request.url("/pay/vip"));
		info.put("vipInfo", vipInfo);
		return info;
	}

	/** The user's first unused coupon (status 0, the kind {@link #related} counts), or null. */
	static JSONObject unusedCoupon(JSONObject user) {
		for (Object o : user.getJSONArray("coupons")) {
			if (((JSONObject) o).getIntValue("status") == 0) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Coupons (type 1) or orders (type 0) as MemberRelatedInfoData.data; unused coupons are counted. */
	private static JSONObject related(JSONArray items, int type) {
		int count = 0;
		String lastExpired = "";
		for (Object o : items) {
			JSONObject item = (JSONObject) o;
			if (type == 1 && item.getIntValue("status") == 0) {
				count++;
				String time = item.getString("time");
				if (lastExpired.isEmpty() || time.compareTo(lastExpired) < 0) {
					lastExpired = time;
				}
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("type", type);
		data.put("ticketCount", count);
		data.put("lastExpirdTime", lastExpired);
		data.put("list", items);
		return data;
	}

	/** Adds the sent entries; for a video already listed the newer entry (by timeKey) stays. */
	private static void merge(ApiServer server, JSONArray mine, JSONArray sent, String timeKey) {
		synchronized (users(server)) {
			for (Object o : sent) {
				JSONObject entry = (JSONObject) o;
				if ("saveTime".equals(timeKey) && !entry.containsKey("from")) {
					entry.put("from", "phone");
				}
				int found = -1;
				for (int i = 0; i < mine.size(); i++) {
					if (mine.getJSONObject(i).getIntValue("videoId") == entry.getIntValue("videoId")) {
						found = i;
					}
				}
				if (found < 0) {
					mine.add(entry);
				} else if (entry.getLongValue(timeKey) > mine.getJSONObject(found).getLongValue(timeKey)) {
					mine.set(found, entry);
				}
			}
		}
	}

	/**
	 * No QQ or Weibo authorization takes place: the first user flagged for the provider is signed
	 * in at once, and the page only links back with its ticket. Those providers' OAuth sign-in
	 * returns to the app only after the user grants access on the provider's own page.
	 */
	private static void thirdPartyPage(ApiServer server, Request request, String flag) throws java.io.IOException {
		JSONObject user = signIn(server, request, byField(server, flag, true));
		String link = request.url("/user/thirdLogin?ticket=" + user.getString("ticket") + "&state=Success");
		request.send(200, "text/html; charset=utf-8", ("<html><body><a href=\"" + link
				+ "\">授权并登录</a></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** The password the app sent: Base64 of RSA/ECB/PKCS1Padding with the served key; null if unreadable. */
	private static String decrypt(ApiServer server, String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, server.rsa.getPrivate());
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** The episode's name with its collection's image, or null. */
	private static JSONObject episode(ApiServer server, int videoId) {
		JSONObject collection = VideoRoutes.collectionOf(server, videoId);
		if (collection == null) {
			return null;
		}
		JSONObject found = new JSONObject();
		found.put("name", VideoRoutes.episode(collection, videoId).getString("name"));
		found.put("image", collection.getString("image"));
		return found;
	}

	/** A copy with every string value that is a path ("/...") made an absolute URL on this server. */
	private static Object absolute(Request request, Object value) {
		if (value instanceof JSONObject) {
			JSONObject copy = new JSONObject(true);
			for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
				copy.put(e.getKey(), absolute(request, e.getValue()));
			}
			return copy;
		}
		if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			for (Object o : (JSONArray) value) {
				copy.add(absolute(request, o));
			}
			return copy;
		}
		if (value instanceof String && ((String) value).startsWith("/")) {
			return request.url((String) value);
		}
		return value;
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(Request request) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = request.header("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
		// ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}
}
