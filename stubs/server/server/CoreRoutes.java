package server;

import java.util.Base64;

/** The paths every screen rests on: the RSA key. */
class CoreRoutes {

	static void register(ApiServer server) {
		// PEM with no trailing newline: the app cuts the armour lines off by length
		server.route("/mobile/getRsaKey", request -> request.send(200, "text/plain",
				("-----BEGIN PUBLIC KEY-----\n"
						+ Base64.getEncoder().encodeToString(server.rsa.getPublic().getEncoded())
						+ "\n-----END PUBLIC KEY-----").getBytes("UTF-8")));
	}
}
