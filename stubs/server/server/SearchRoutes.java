package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Search: hot words and the top ten (data/search.json), suggestions while typing (collection titles
 * starting with the text, then those containing it) and results (collections whose title or actors
 * contain the keyword, and their episodes, PAGE_SIZE a page).
 */
class SearchRoutes {
	static final int PAGE_SIZE = 5;

	static void register(ApiServer server) {
		server.route("/search/hotWords", request -> {
			JSONArray words = new JSONArray();
			for (Object word : server.data.object("search").getJSONArray("hotWords")) {
				JSONObject item = new JSONObject(true);
				item.put("name", word);
				words.add(item);
			}
			request.ok(words);
		});
		server.route("/video/getTopTen", request -> {
			JSONArray videos = new JSONArray();
			for (Object id : server.data.object("search").getJSONArray("topTen")) {
				for (Object c : collections(server)) {
					for (Object e : ((JSONObject) c).getJSONArray("episodes")) {
						if (id.equals(((JSONObject) e).getInteger("videoId"))) {
							videos.add(otherVideo(server, request, (JSONObject) c, (JSONObject) e));
						}
					}
				}
			}
			request.ok(videos);
		});
		server.route("/search/autocomplete", request -> {
			String name = request.param("name", "").trim();
			JSONArray starting = new JSONArray();
			JSONArray containing = new JSONArray();
			for (Object o : name.isEmpty() ? new JSONArray() : collections(server)) {
				JSONObject c = (JSONObject) o;
				String title = c.getString("name");
				if (title.contains(name)) {
					JSONObject item = new JSONObject(true);
					item.put("name", title);
					item.put("videoId", firstEpisode(c).getInteger("videoId"));
					item.put("videoType", c.getString("typeName"));
					item.put("image", request.url(c.getString("image")));
					item.put("time", extra(server, c).getString("year"));
					item.put("playCount", extra(server, c).getString("playCount"));
					(title.startsWith(name) ? starting : containing).add(item);
				}
			}
			starting.addAll(containing);
			request.ok(starting);
		});
		server.route("/search/getResult", request -> {
			String name = request.param("name", "").trim();
			int page = request.intParam("pageCount", 1);
			JSONArray related = new JSONArray();
			JSONArray others = new JSONArray();
			for (Object o : name.isEmpty() ? new JSONArray() : collections(server)) {
				JSONObject c = (JSONObject) o;
				if (c.getString("name").contains(name) || c.getString("actors").contains(name)) {
					related.add(relatedVideo(server, request, c));
					for (Object e : c.getJSONArray("episodes")) {
						others.add(otherVideo(server, request, c, (JSONObject) e));
					}
				}
			}
			JSONObject data = new JSONObject(true);
			data.put("relatedVideo", page == 1 ? related : new JSONArray());
			int from = Math.min((page - 1) * PAGE_SIZE, others.size());
			data.put("otherVideo", new JSONArray(others.subList(from, Math.min(from + PAGE_SIZE, others.size()))));
			request.ok(data);
		});
	}

	static JSONArray collections(ApiServer server) {
		return server.data.object("videos").getJSONArray("collections");
	}

	static JSONObject firstEpisode(JSONObject collection) {
		return collection.getJSONArray("episodes").getJSONObject(0);
	}

	/** Year and play count of a collection, kept in search.json. */
	static JSONObject extra(ApiServer server, JSONObject collection) {
		return server.data.object("search").getJSONObject("collections")
				.getJSONObject(collection.getString("collectionId"));
	}

	static JSONObject otherVideo(ApiServer server, Request request, JSONObject collection, JSONObject episode) {
		JSONObject video = new JSONObject(true);
		video.put("videoId", episode.getInteger("videoId"));
		video.put("name", episode.getString("name"));
		video.put("image", request.url(collection.getString("image")));
		video.put("playCount", extra(server, collection).getString("playCount"));
		return video;
	}

	/**
	 * Series and cartoons list their episodes as a grid (layoutId 1, the app shows 10), the others as
	 * a list (the app shows 2); series, films and cartoons have upright posters (orientation 1).
	 */
	static JSONObject relatedVideo(ApiServer server, Request request, JSONObject collection) {
		int type = collection.getIntValue("typeId");
		JSONArray episodes = collection.getJSONArray("episodes");
		int layoutId = type == 2 || type == 6 ? 1 : 0;
		JSONObject related = new JSONObject(true);
		related.put("videoId", firstEpisode(collection).getInteger("videoId"));
		related.put("name", collection.getString("name"));
		related.put("videoType", collection.getString("typeName"));
		related.put("image", request.url(collection.getString("image")));
		related.put("updateDesc", episodes.size() > 1 ? "共" + episodes.size() + "集" : collection.getString("desc"));
		related.put("isMore", episodes.size() > (layoutId == 1 ? 10 : 2) ? 1 : 0);
		related.put("orientation", type == 2 || type == 3 || type == 6 ? 1 : 0);
		related.put("layoutId", layoutId);
		JSONArray videos = new JSONArray();
		for (Object o : episodes) {
			JSONObject video = new JSONObject(true);
			video.put("videoId", ((JSONObject) o).getInteger("videoId"));
			video.put("name", ((JSONObject) o).getString("name"));
			video.put("publishTime", extra(server, collection).getString("year"));
			videos.add(video);
		}
		related.put("videos", videos);
		return related;
	}
}
