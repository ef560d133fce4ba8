package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Downloads and the native-library updater (data/download.json, episodes from data/videos.json).
 * /v2/video/getDownloadList pages the episodes of the video's collection with one download source
 * per definition; a source (/download/source/ID_DEF) answers {"info": file URL}; the file
 * (/download/file/vID_DEF.mp4), the episode's playlist as the player stand-in plays it
 * ({@link #fileBytes}), is served in 4 KiB chunks, chunkDelay ms apart
 * (read before each chunk, so a test can slow a transfer down and speed it up again), honouring
 * "Range: bytes=N-". /mobile/checkModel names each library newer than the version sent,
 * with the URL and MD5 of its zip (/so/MODEL_VERSION.zip); a lib's "md5" field in the data
 * overrides the computed one.
 */
public class DownloadRoutes {

	static void register(ApiServer server) {
		server.route("/v2/video/getDownloadList", request -> {
			int videoId = request.intParam("videoId", 0);
			int page = request.intParam("pageCount", 1);
			int pageSize = server.data.object("download").getIntValue("pageSize");
			JSONArray list = new JSONArray();
			JSONObject collection = VideoRoutes.collectionOf(server, videoId);
			if (collection != null) {
				JSONArray episodes = collection.getJSONArray("episodes");
				for (int i = (page - 1) * pageSize; i < Math.min(episodes.size(), page * pageSize); i++) {
					JSONObject episode = episodes.getJSONObject(i);
					JSONObject item = new JSONObject(true);
					item.put("videoId", episode.getIntValue("videoId"));
					item.put("name", episode.getString("name"));
					item.put("desc", "第" + episode.getIntValue("videoIndex") + "集");
					item.put("image", request.url(collection.getString("image")));
					JSONArray sources = new JSONArray();
					for (Object d : server.data.object("videos").getJSONArray("definitions")) {
						JSONObject definition = (JSONObject) d;
						JSONObject source = new JSONObject(true);
						source.put("name", definition.getString("name"));
						source.put("url", request.url("/download/source/" + episode.getIntValue("videoId") + "_"
								+ definition.getIntValue("definition")));
						source.put("definition", definition.getIntValue("definition"));
						sources.add(source);
					}
					item.put("downloadUrl", sources);
					list.add(item);
				}
			}
			request.ok(list);
		});
		server.route("/download/source/", request -> {
			String id = request.path.substring("/download/source/".length());
			JSONObject answer = new JSONObject();
			answer.put("info", request.url("/download/file/v" + id + ".mp4"));
			request.json(answer);
		});
		server.route("/download/file/", request -> {
			String name = request.path.substring("/download/file/v".length()).replace(".mp4", "");
			byte[] bytes = fileBytes(server, Integer.parseInt(name.split("_")[0]));
			int from = 0;
			String range = request.header("Range");
			if (range != null && range.startsWith("bytes=")) {
				from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
			}
			if (from > 0) {
				request.exchange.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			}
			request.exchange.getResponseHeaders().set("Content-Type", "video/mp4");
			request.exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
			OutputStream out = request.exchange.getResponseBody();
			try {
				for (int i = from; i < bytes.length; i += 4096) {
					out.write(bytes, i, Math.min(4096, bytes.length - i));
					out.flush();
					Thread.sleep(server.data.object("download").getIntValue("chunkDelay"));
				}
				out.close();
			} catch (IOException e) {
				// the app stopped reading (paused or deleted)
			}
		});
		server.route("/mobile/checkModel", request -> {
			JSONObject args = JSON.parseObject(request.param("args"));
			JSONArray answer = new JSONArray();
			for (Object m : args.getJSONArray("models")) {
				JSONObject model = (JSONObject) m;
				JSONObject lib = libOf(server, model.getString("model"));
				if (lib != null && lib.getIntValue("version") > model.getIntValue("version")) {
					JSONObject item = new JSONObject(true);
					item.put("model", lib.getString("model"));
					item.put("version", lib.getIntValue("version"));
					item.put("url", request.url("/so/" + lib.getString("model") + "_" + lib.getIntValue("version") + ".zip"));
					item.put("md5", lib.containsKey("md5") ? lib.getString("md5") : md5(libZip(lib)));
					answer.add(item);
				}
			}
			request.ok(answer);
		});
		server.route("/so/", request -> {
			String name = request.path.substring("/so/".length()).replace(".zip", "");
			JSONObject lib = libOf(server, name.substring(0, name.lastIndexOf('_')));
			request.send(200, "application/zip", libZip(lib));
		});
		server.route("/stat/v1/download/report", request -> request.ok(null));
	}

	/**
	 * The bytes of a video's download: a playlist of the episode's length (segments vID_N.ts),
	 * padded with line ends to 64 KiB plus 1 KiB per (id % 8).
	 */
	public static byte[] fileBytes(ApiServer server, int videoId) throws IOException {
		int time = VideoRoutes.episode(VideoRoutes.collectionOf(server, videoId), videoId).getIntValue("time");
		byte[] playlist = MediaRoutes.playlist(time, "v" + videoId).getBytes("UTF-8");
		byte[] bytes = new byte[64 * 1024 + (videoId % 8) * 1024];
		Arrays.fill(bytes, (byte) '\n');
		System.arraycopy(playlist, 0, bytes, 0, playlist.length);
		return bytes;
	}

	/** A library's zip: each named file holds bytes seeded by its name and the version. */
	static byte[] libZip(JSONObject lib) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (Object file : lib.getJSONArray("files")) {
			ZipEntry entry = new ZipEntry((String) file);
			entry.setTime(0);
			zip.putNextEntry(entry);
			byte[] content = new byte[2048];
			new Random(file.hashCode() * 31L + lib.getIntValue("version")).nextBytes(content);
			zip.write(content);
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	static String md5(byte[] bytes) throws NoSuchAlgorithmException {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
	}

	private static JSONObject libOf(ApiServer server, String model) {
		for (Object l : server.data.object("download").getJSONArray("libs")) {
			if (((JSONObject) l).getString("model").equals(model)) {
				return (JSONObject) l;
			}
		}
		return null;
	}
}
