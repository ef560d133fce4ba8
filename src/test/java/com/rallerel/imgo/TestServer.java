/*
 * Keeps one ApiServer for the whole JVM and detects a new test when Robolectric hands out a new
 * Application; at that point it resets the server's data and its record of received requests.
 * Pending requests are counted by swapping the app's AsyncHttpClient thread pool for one that
 * counts up on execute and down after each run, and settle waits on that count. waitFor
 * interleaves simulated looper time with short real sleeps so background threads can progress.
 */
package com.rallerel.imgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.rallerel.imgo.net.ApiRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The replacement server shared by the tests, and a bounded wait on the main looper. */
public final class TestServer {

	private static ApiServer server;
	/**
	 * The Application seen by the last call; a different one means a new test has begun.
	 */
	private static Application application;
	/** The app's requests not yet answered: the client's pool counts them. */
	private static final AtomicInteger requests = new AtomicInteger();

	private TestServer() {
	}

	/**
	 * The one server of this run, with the app's hosts pointed at it; each test (a new
	 * Application) starts from the data files as they are, with no requests received.
	 */
	public static synchronized ApiServer get() throws IOException {
		// The server is started lazily, and the client's pool is replaced only on this first
		// start.
		if (server == null) {
			server = ApiServer.start();
			countRequests();
		}
		if (application != RuntimeEnvironment.getApplication()) {
			application = RuntimeEnvironment.getApplication();
			server.data.reset();
			server.received.clear();
		}
		// Pointed again on every call because the hosts are static and tests change them, as the
		// host toggle in AboutActivityTest does.
		LocalHosts.pointAt(server.url());
		return server;
	}

	/**
	 * Lets the requests the test started be answered and their answers run, so that none lands in
	 * the next test's start (where the app's context can't start a service yet).
	 */
	public static void settle() throws InterruptedException {
		// The result is not checked, so after about 10 s the test ends even with requests still
		// pending.
		waitFor(() -> requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	private static void countRequests() {
		try {
			Field client = ApiRequest.class.getDeclaredField("client");
			client.setAccessible(true);
			((AsyncHttpClient) client.get(null)).setThreadPool(
					new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
						@Override
						public void execute(Runnable request) {
							// Counted before handing over, so a request counts as pending from
							// submission until afterExecute runs on its thread, whether it
							// succeeded or threw.
							requests.incrementAndGet();
							super.execute(request);
						}

						@Override
						protected void afterExecute(Runnable request, Throwable error) {
							requests.decrementAndGet();
						}
					});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper (and its clock) until the condition holds; false after about 10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 50 ms looper time and 10 ms sleep give 50 s of simulated time and at
		// least 10 s of real time.
		for (int i = 0; i < 1000; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// One last check after the loop, so a condition met during the final step still counts.
		return condition.getAsBoolean();
	}
}
