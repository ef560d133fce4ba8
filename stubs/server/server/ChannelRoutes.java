package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel management, the film library and topics (data/channel.json with the collections of
 * data/videos.json): the channel list (the recommend tab's routes read it too), the library's
 * filters, /list (the collections of a type matching the chosen filter items, newest or hottest
 * first, paged) and /channel/special (the rows of the topic named by subjectId). The app keeps the
 * user's channel order itself.
 */
class ChannelRoutes {

	static void register(ApiServer server) {
		server.route("/channel/getList", request -> {
			JSONObject channel = server.data.object("channel");
			JSONObject data = new JSONObject(true);
			data.put("versionCode", channel.getString("versionCode"));
			data.put("lockedChannel", withUrls(request, channel.getJSONArray("lockedChannel")));
			data.put("normalChannel", withUrls(request, channel.getJSONArray("normalChannel")));
			request.ok(data);
		});
		server.route("/channel/getCategoryInfo", request -> {
			JSONObject channel = server.data.object("channel");
			JSONArray data = new JSONArray();
			for (Object typeId : channel.getJSONArray("libraryTypes")) {
				JSONObject type = new JSONObject(true);
				type.put("typeId", typeId);
				type.put("filterItems", channel.getJSONArray("filterItems"));
				data.add(type);
			}
			request.ok(data);
		});
		server.route("/list", request -> {
			JSONObject channel = server.data.object("channel");
			int typeId = request.intParam("typeId", 0);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : server.data.object("videos").getJSONArray("collections")) {
				JSONObject collection = (JSONObject) o;
				JSONObject traits = channel.getJSONObject("library").getJSONObject(collection.getString("collectionId"));
				if (collection.getIntValue("typeId") == typeId && matches(request, channel, traits)) {
					found.add(collection);
				}
			}
			// order 0: newest first by year; order 1: hottest, the catalogue's own order
			if (request.intParam("order", 1) == 0) {
				found.sort((a, b) -> year(channel, b).compareTo(year(channel, a)));
			}
			int pageSize = request.intParam("pageSize", 30);
			int from = Math.max(0, (request.intParam("pageCount", 1) - 1) * pageSize);
			JSONArray data = new JSONArray();
			for (int i = from; i < found.size() && i < from + pageSize; i++) {
				data.add(videoItem(request, found.get(i)));
			}
			request.ok(data);
		});
		server.route("/channel/special", request -> {
			JSONArray rows = server.data.object("channel").getJSONObject("specials").getJSONArray(request.param("subjectId", ""));
			if (rows == null) {
				request.fail(404, "no topic " + request.param("subjectId"));
				return;
			}
			JSONArray data = new JSONArray();
			for (Object o : rows) {
				data.add(StartRoutes.buildRow(server, request, (JSONObject) o));
			}
			request.ok(data);
		});
	}

	/** Every filter type of the data that the request names with an id other than "-1" must match. */
	private static boolean matches(Request request, JSONObject channel, JSONObject traits) {
		for (Object o : channel.getJSONArray("filterItems")) {
			String type = ((JSONObject) o).getString("filtertype");
			String id = request.param(type, "-1");
			if (!"-1".equals(id) && (traits == null || !id.equals(traits.getString(type)))) {
				return false;
			}
		}
		return true;
	}

	private static String year(JSONObject channel, JSONObject collection) {
		JSONObject traits = channel.getJSONObject("library").getJSONObject(collection.getString("collectionId"));
		return traits == null ? "" : traits.getString("year");
	}

	/** A collection as a library video: its first episode plays. */
	private static JSONObject videoItem(Request request, JSONObject collection) {
		JSONArray episodes = collection.getJSONArray("episodes");
		JSONObject item = new JSONObject(true);
		item.put("videoId", episodes.getJSONObject(0).getIntValue("videoId"));
		item.put("name", collection.getString("name"));
		item.put("desc", collection.getString("desc"));
		item.put("image", request.url(collection.getString("image")));
		item.put("tag", tag(collection));
		return item;
	}

	private static String tag(JSONObject collection) {
		JSONArray episodes = collection.getJSONArray("episodes");
		if (episodes.getJSONObject(0).getIntValue("vip") == 1) {
			return "VIP";
		}
		return episodes.size() > 1 ? "共" + episodes.size() + "集" : "";
	}

	/** A copy of the channels with absolute icon URLs. */
	private static JSONArray withUrls(Request request, JSONArray channels) {
		JSONArray copy = new JSONArray();
		for (Object o : channels) {
			JSONObject channel = new JSONObject(true);
			channel.putAll((JSONObject) o);
			channel.put("iconUrl", request.url(channel.getString("iconUrl")));
			copy.add(channel);
		}
		return copy;
	}
}
