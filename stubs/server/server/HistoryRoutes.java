package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The signed-in user's play history and favourites screens, over the per-user "playHistory" and
 * "favorites" lists of data/users.json that /user/sync, /user/lastestPlayHistory and the video
 * page's /user/addFavorite and /user/removeFavorite use as well.
 * <p>
 * /user/playHistory answers the three groups the app's own local list has (今天, 一周内, 更早, by
 * calendar days since saveTime), newest first, at most PAGE_SIZE records a group; no groups when
 * the user has no records. /user/favorites answers page "page" (from 1) of PAGE_SIZE favourites,
 * newest first. /user/removePlayHistory takes one videoId or several joined by commas;
 * /user/heartbeat keeps the position the video page reports.
 */
class HistoryRoutes {
	static final int PAGE_SIZE = 20;

	static void register(ApiServer server) {
		server.route("/user/playHistory", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			List<JSONObject> records = sorted(server, user.getJSONArray("playHistory"), "saveTime");
			JSONArray groups = new JSONArray();
			if (!records.isEmpty()) {
				String[] names = {"今天", "一周内", "更早"};
				for (int type = 0; type < names.length; type++) {
					JSONObject group = new JSONObject(true);
					group.put("type", type);
					group.put("typeName", names[type]);
					group.put("videos", new JSONArray());
					groups.add(group);
				}
				LocalDate today = LocalDate.now();
				for (JSONObject record : records) {
					LocalDate saved = Instant.ofEpochSecond(record.getLongValue("saveTime"))
							.atZone(ZoneId.systemDefault()).toLocalDate();
					long days = ChronoUnit.DAYS.between(saved, today);
					JSONArray videos = groups.getJSONObject(days <= 0 ? 0 : days <= 7 ? 1 : 2).getJSONArray("videos");
					if (videos.size() < PAGE_SIZE) {
						videos.add(playRecord(server, record));
					}
				}
			}
			request.ok(groups);
		});
		// the video page's heartbeat while a signed-in user plays: one record a video, the newest kept
		server.route("/user/heartbeat", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			String videoId = request.param("videoId");
			JSONObject record = new JSONObject(true);
			record.put("videoId", Integer.valueOf(videoId));
			record.put("playTime", request.intParam("playTime", 0));
			record.put("saveTime", System.currentTimeMillis() / 1000);
			record.put("isEnd", request.intParam("isEnd", 0));
			record.put("from", "phone");
			synchronized (UserRoutes.users(server)) {
				user.getJSONArray("playHistory").removeIf(o -> videoId.equals(((JSONObject) o).getString("videoId")));
				user.getJSONArray("playHistory").add(record);
			}
			request.ok(null);
		});
		server.route("/user/removePlayHistory", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			Set<String> ids = new HashSet<String>(Arrays.asList(request.param("videoId", "").split(",")));
			synchronized (UserRoutes.users(server)) {
				user.getJSONArray("playHistory").removeIf(o -> ids.contains(((JSONObject) o).getString("videoId")));
			}
			request.ok(null);
		});
		server.route("/user/favorites", request -> {
			JSONObject user = signedIn(server, request);
			if (user == null) {
				return;
			}
			List<JSONObject> favorites = sorted(server, user.getJSONArray("favorites"), "favoriteTime");
			int from = Math.max(0, (request.intParam("page", 1) - 1) * PAGE_SIZE);
			JSONArray list = new JSONArray();
			for (JSONObject favorite : favorites.subList(Math.min(from, favorites.size()),
					Math.min(from + PAGE_SIZE, favorites.size()))) {
				int videoId = favorite.getIntValue("videoId");
				JSONObject collection = VideoRoutes.collectionOf(server, videoId);
				JSONObject item = new JSONObject(true);
				item.put("videoId", videoId);
				item.put("name", collection == null ? "" : VideoRoutes.episode(collection, videoId).getString("name"));
				item.put("image", collection == null ? "" : request.url(collection.getString("image")));
				item.put("favoriteTime", ago(favorite.getLongValue("favoriteTime")));
				list.add(item);
			}
			request.ok(list);
		});
	}

	private static JSONObject signedIn(ApiServer server, Request request) throws java.io.IOException {
		JSONObject user = UserRoutes.byTicket(server, request.param("ticket"));
		if (user == null) {
			request.fail(UserRoutes.NOT_SIGNED_IN, "请先登录");
		}
		return user;
	}

	/** A copy of the user's list, newest first by timeKey. */
	private static List<JSONObject> sorted(ApiServer server, JSONArray entries, String timeKey) {
		List<JSONObject> copy = new ArrayList<JSONObject>();
		synchronized (UserRoutes.users(server)) {
			if (entries != null) {
				for (Object o : entries) {
					copy.add((JSONObject) o);
				}
			}
		}
		copy.sort((a, b) -> Long.compare(b.getLongValue(timeKey), a.getLongValue(timeKey)));
		return copy;
	}

	/** A record as PlayRecordData.VideoInfo, its progress worded as the app words local records. */
	private static JSONObject playRecord(ApiServer server, JSONObject record) {
		int videoId = record.getIntValue("videoId");
		int playTime = record.getIntValue("playTime");
		JSONObject collection = VideoRoutes.collectionOf(server, videoId);
		JSONObject video = new JSONObject(true);
		video.put("videoId", videoId);
		video.put("title", collection == null ? "" : VideoRoutes.episode(collection, videoId).getString("name"));
		video.put("time", record.getIntValue("isEnd") == 1 ? "已看完"
				: playTime < 60 ? "观看不足1分钟" : "观看至" + playTime / 60 + "分钟");
		video.put("from", record.getString("from"));
		video.put("recordTime", playTime);
		return video;
	}

	/** How long ago, for seconds since the epoch: minutes within an hour, hours within a day, else the date. */
	private static String ago(long seconds) {
		long during = System.currentTimeMillis() / 1000 - seconds;
		if (during >= 0 && during <= 60) {
			return "1分钟前";
		} else if (during > 60 && during <= 3600) {
			return during / 60 + "分钟前";
		} else if (during > 3600 && during <= 86400) {
			return during / 3600 + "小时前";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
	}
}
