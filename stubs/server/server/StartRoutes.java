package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The recommend tab: each channel's template rows (the channels of data/channel.json, their rows
 * in data/channels.json, built from the collections of data/videos.json), the tab's entry icons,
 * and the start-up reports.
 */
class StartRoutes {

	static void register(ApiServer server) {
		server.route("/channel/getDetail", request -> {
			int channelId = request.intParam("channelId", -1);
			JSONObject channel = findChannel(server.data.object("channel"), channelId);
			if (channel == null) {
				request.fail(404, "no channel " + channelId);
				return;
			}
			JSONArray rows = server.data.object("channels").getJSONObject("details").getJSONArray(String.valueOf(channelId));
			if (rows == null) {
				rows = defaultRows(server, channel);
			}
			JSONArray data = new JSONArray();
			for (Object row : rows) {
				data.add(buildRow(server, request, (JSONObject) row));
			}
			request.ok(data);
		});
		server.route("/mobile/iconLink", request -> request.ok(server.data.object("channels").getJSONObject("iconLink")));
		// start-up, heartbeat and error reports on the stats host are accepted and dropped
		server.route("/stat/", request -> request.ok(null));
	}

	private static JSONObject findChannel(JSONObject channels, int channelId) {
		for (String list : new String[] {"lockedChannel", "normalChannel"}) {
			for (Object o : channels.getJSONArray(list)) {
				if (((JSONObject) o).getIntValue("channelId") == channelId) {
					return (JSONObject) o;
				}
			}
		}
		return null;
	}

	/** A channel without rows of its own: its name, then one large card per collection of its type. */
	private static JSONArray defaultRows(ApiServer server, JSONObject channel) {
		JSONArray rows = new JSONArray();
		JSONObject title = new JSONObject();
		title.put("type", "title");
		JSONArray titleData = new JSONArray();
		titleData.add(new JSONObject().fluentPut("name", channel.getString("channelName")));
		title.put("templateData", titleData);
		rows.add(title);
		for (Object o : server.data.object("videos").getJSONArray("collections")) {
			JSONObject collection = (JSONObject) o;
			if (collection.getIntValue("typeId") == channel.getIntValue("libId")) {
				JSONObject row = new JSONObject();
				row.put("type", "largeLandscape");
				row.put("collections", new JSONArray().fluentAdd(collection.getIntValue("collectionId")));
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * One row: its own templateData, or one entry per named collection; the row's other fields
	 * (hotDegree, icon, playTimeIconUrl …) go into each entry. Paths become URLs on this server.
	 */
	static JSONObject buildRow(ApiServer server, Request request, JSONObject spec) {
		JSONArray items = new JSONArray();
		if (spec.containsKey("templateData")) {
			for (Object o : spec.getJSONArray("templateData")) {
				JSONObject item = new JSONObject(true);
				item.putAll((JSONObject) o);
				items.add(item);
			}
		}
		if (spec.containsKey("collections")) {
			for (Object id : spec.getJSONArray("collections")) {
				items.add(fromCollection(server, ((Number) id).intValue(), spec.getString("image")));
			}
		}
		for (Object o : items) {
			JSONObject item = (JSONObject) o;
			for (Map.Entry<String, Object> e : spec.entrySet()) {
				if (!"type".equals(e.getKey()) && !"templateData".equals(e.getKey())
						&& !"collections".equals(e.getKey()) && !"image".equals(e.getKey())) {
					item.put(e.getKey(), e.getValue());
				}
			}
			for (String key : new String[] {"picUrl", "icon", "playTimeIconUrl", "playUrl", "webUrl"}) {
				String path = item.getString(key);
				if (path != null && path.startsWith("/")) {
					item.put(key, request.url(path));
				}
			}
		}
		JSONObject row = new JSONObject(true);
		row.put("type", spec.getString("type"));
		row.put("templateData", items);
		return row;
	}

	/** A collection as a template entry that opens its first episode; banner rows use the banner image. */
	private static JSONObject fromCollection(ApiServer server, int collectionId, String image) {
		JSONObject collection = VideoRoutes.collection(server, collectionId);
		if (collection == null) {
			throw new IllegalArgumentException("no collection " + collectionId);
		}
		JSONArray episodes = collection.getJSONArray("episodes");
		JSONObject first = episodes.getJSONObject(0);
		JSONObject item = new JSONObject(true);
		item.put("name", collection.getString("name"));
		item.put("desc", collection.getString("desc"));
		item.put("picUrl", "banner".equals(image) ? "/img/banner/" + collectionId + ".png" : collection.getString("image"));
		item.put("videoId", first.getIntValue("videoId"));
		item.put("jumpType", "videoPlayer");
		if (first.getIntValue("vip") == 1) {
			item.put("tag", "VIP");
		} else if (episodes.size() > 1) {
			item.put("tag", "共" + episodes.size() + "集");
		}
		return item;
	}
}
