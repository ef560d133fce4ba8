package server;

/**
 * Player-side paths: the P2P switches (data/player.json "p2pSwitch": 1 on, 0 off for P2P download,
 * upload and the local proxy), the playback tracker's collector and backup collector, and the play
 * heartbeat: start.do, heartbeat.do and offline.do on the metrics host (third-party CDN, "url"
 * parameter) or on the video's own host (private CDN, "uuid" parameter). The reports are only
 * answered; server.requests(path) shows what arrived.
 */
class PlayerRoutes {

	static void register(ApiServer server) {
		server.route("/mobile/p2pSwitch", request -> request.ok(server.data.object("player").getJSONObject("p2pSwitch")));
		ApiServer.Route accepted = request -> request.send(200, "text/plain", new byte[0]);
		for (String path : new String[] {"/collector/gs.gif", "/collector-backup/gs.gif", "/metrics/play/",
				"/start.do", "/heartbeat.do", "/offline.do"}) {
			server.route(path, accepted);
		}
	}
}
