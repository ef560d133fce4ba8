package server;

import java.io.File;
import java.nio.file.Files;

/**
 * Placeholder images and small HLS playlists for the player stand-in.
 * /img/KIND/anything.png answers data/img/KIND.png (poster when KIND has no file);
 * /hls/SECONDS/NAME.m3u8 answers a playlist of that many seconds in 10-second segments, and each
 * segment (NAME_N.ts) answers after data/player.json's segmentDelay ms (0 unless a test slows it).
 */
class MediaRoutes {
	static final int SEGMENT = 10;

	static void register(ApiServer server) {
		server.route("/img/", request -> {
			String[] parts = request.path.split("/");
			File file = new File(Data.DIR, "img/" + (parts.length > 3 ? parts[2] : "poster") + ".png");
			if (!file.exists()) {
				file = new File(Data.DIR, "img/poster.png");
			}
			request.send(200, "image/png", Files.readAllBytes(file.toPath()));
		});
		server.route("/hls/", request -> {
			String[] parts = request.path.split("/");
			int seconds = Integer.parseInt(parts[2]);
			String name = parts[3];
			if (name.endsWith(".ts")) {
				Thread.sleep(server.data.object("player").getIntValue("segmentDelay"));
				// Every segment answers the same 188 zero bytes after the delay, whatever its name
				// or number, whereas a real HLS segment carries the encoded media for the duration
				// its #EXTINF line gives.
				request.send(200, "video/mp2t", new byte[188]);
				return;
			}
			request.send(200, "application/vnd.apple.mpegurl", playlist(seconds, name.replace(".m3u8", "")).getBytes("UTF-8"));
		});
	}

	/** A playlist of that many seconds in 10-second segments NAME_0.ts, NAME_1.ts … */
	static String playlist(int seconds, String name) {
		StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n");
		for (int start = 0, i = 0; start < seconds; start += SEGMENT, i++) {
			playlist.append("#EXTINF:").append(Math.min(SEGMENT, seconds - start)).append(".0,\n")
					.append(name).append('_').append(i).append(".ts\n");
		}
		return playlist.append("#EXT-X-ENDLIST\n").toString();
	}
}
