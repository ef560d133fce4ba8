package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API and the other hosts its code names (comment, stats, live, upload,
 * collector, ad hosts): one small server on 127.0.0.1 that answers from the JSON data in
 * stubs/server/data. Each area registers its paths in {@link #start()}.
 */
public class ApiServer {

	/** What a path answers. */
	public interface Route {
		void handle(Request request) throws Exception;
	}

	public final Data data = new Data();
	/** The key pair whose public half /mobile/getRsaKey serves; login and registration decrypt with it. */
	public final KeyPair rsa;
	/** Every request received, oldest first, so a test can see what the app sent. */
	public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final HttpServer http;

	private ApiServer() throws IOException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			rsa = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::dispatch);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts a server on an ephemeral loopback port with every area's paths. */
	public static ApiServer start() throws IOException {
		ApiServer server = new ApiServer();
		MediaRoutes.register(server);
		CoreRoutes.register(server);
		UserRoutes.register(server);
		SearchRoutes.register(server);
		DownloadRoutes.register(server);
		VideoRoutes.register(server);
		LiveRoutes.register(server);
		AdRoutes.register(server);
		StartRoutes.register(server);
		ChannelRoutes.register(server);
		HistoryRoutes.register(server);
		SettingsRoutes.register(server);
		PlayerRoutes.register(server);
		server.http.start();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** A path answered exactly, or every path under it when it ends with '/'. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public void stop() {
		http.stop(0);
	}

	/** The requests received on a path, oldest first. */
	public List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (received) {
			for (Request r : received) {
				if (r.path.equals(path)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		received.add(request);
		try {
			Route route = find(request.path);
			if (route == null) {
				request.send(404, "text/plain", ("no route " + request.path).getBytes("UTF-8"));
			} else {
				route.handle(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
			request.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private Route find(String path) {
		// the test environment's host (AppConfig.TEST_HOST) answers from the same data
		if (path.startsWith("/test/")) {
			path = path.substring("/test".length());
		}
		Route route = routes.get(path);
		String prefix = path;
		while (route == null && prefix.lastIndexOf('/') > 0) {
			prefix = prefix.substring(0, prefix.lastIndexOf('/'));
			route = routes.get(prefix + "/");
		}
		return route;
	}
}
