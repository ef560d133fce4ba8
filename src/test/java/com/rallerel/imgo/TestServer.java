package com.rallerel.imgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The replacement server shared by the tests, and a bounded wait on the main looper. */
public final class TestServer {

	private static ApiServer server;
	private static Application application;

	private TestServer() {
	}

	/**
	 * The one server of this run, with the app's hosts pointed at it; each test (a new
	 * Application) starts from the data files as they are, with no requests received.
	 */
	public static synchronized ApiServer get() throws IOException {
		if (server == null) {
			server = ApiServer.start();
		}
		if (application != RuntimeEnvironment.getApplication()) {
			application = RuntimeEnvironment.getApplication();
			server.data.reset();
			server.received.clear();
		}
		LocalHosts.pointAt(server.url());
		return server;
	}

	/** Runs the main looper (and its clock) until the condition holds; false after about 10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		return condition.getAsBoolean();
	}
}
