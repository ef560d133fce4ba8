/*
 * Exercises HeartBeatController's start and offline reports against the test server's metrics
 * endpoints, and checks HeartBeatUrlBuilder's two URL forms. Each controller's listener appends
 * "ok" or "fail" plus the report type to the shared results list. For type 1 it also schedules the
 * next step the way the video page does: heart beats after a good start, and the timer's retry of
 * the start after a failed one. The failing case repoints AppConfig.METRICS_HOST and restores the
 * hosts in finally.
 */
package com.rallerel.imgo.net.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallerel.imgo.LocalHosts;
import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.entity.PlayerVideoUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest extends ServerTest {

	/**
	 * Shared by every controller made in a test; it is cleared between phases so that its contents
	 * describe one controller.
	 */
	final List<String> results = new ArrayList<String>();

	/** A controller for the source, its listener answering as the video page's does. */
	HeartBeatController controller(String source, String otherCdn) {
		HeartBeatController controller = new HeartBeatController();
		controller.setListener(new HeartBeatListener() {
			public void onSuccess(int type, String data) {
				results.add("ok" + type);
				// Type 1 is the start report, as ok1 after startHeartBeat shows; once it succeeds,
				// the listener moves the controller on to periodic heart beats.
				if (type == 1) {
					controller.scheduleHeartBeat();
				}
			}

			public void onFailure(int type, String errMsg) {
				results.add("fail" + type);
				// A failed start is handed back to the controller's timer, which polls the start
				// request again.
				if (type == 1) {
					controller.scheduleStartTask();
				}
			}
		});
		PlayerVideoUrl url = new PlayerVideoUrl();
		url.status = "ok";
		url.info = source;
		// isothercdn "1" selects the third-party path, whose reports go to the metrics host with
		// the source URL as a parameter.
		url.isothercdn = otherCdn;
		controller.setVideoUrl(url);
		return controller;
	}

	/**
	 * A third-party CDN starts and goes offline on the metrics host (the video page's private CDN:
	 * VideoPlayerActivityTest); when that host fails, the start request is polled on the timer and
	 * the offline request is resent.
	 */
	@Test
	public void startAndOfflineReachTheMetricsHost() throws Exception {
		ApiServer server = TestServer.get();
		String source = server.url() + "/hls/30/v150_1.m3u8?uuid=u150";

		HeartBeatController other = controller(source, "1");
		other.startHeartBeat();
		assertTrue(TestServer.waitFor(() -> results.contains("ok1")));
		// The full source URL, uuid query included, is sent as the url parameter of the start
		// report.
		assertEquals(source, server.requests("/metrics/play/start.do").get(0).param("url"));
		other.sendOffline();
		assertTrue(TestServer.waitFor(() -> results.contains("ok3")));

		results.clear();
		// Requests under this prefix fail on the test server, as the fail1 below shows, which
		// drives the retry path.
		AppConfig.METRICS_HOST = server.url() + "/metrics-down";
		try {
			HeartBeatController down = controller(source, "1");
			down.startHeartBeat();
			// the failed start goes on the timer at once: one try and two retries
			assertTrue(TestServer.waitFor(() -> server.requests("/metrics-down/play/start.do").size() == 4));
			// Four start requests were sent, yet only one fail1 is recorded, so the listener hears
			// of the failed start once rather than once per try.
			assertEquals("[fail1]", results.toString());
			down.sendOffline();
			// The offline report is also sent four times; results reaching five entries means four
			// more listener calls followed the single fail1.
			assertTrue(TestServer.waitFor(() -> server.requests("/metrics-down/play/offline.do").size() == 4
					&& results.size() == 5));
		} finally {
			// Points the hosts back at the test server, undoing the METRICS_HOST change even when
			// an assert above fails.
			LocalHosts.pointAt(server.url());
		}
	}

	@Test
	public void buildsUrlsOnTheMetricsHostOrTheSourceHost() {
		// The third-party form appends /play/ and the action to METRICS_HOST and passes the
		// already-encoded source as url without encoding it again.
		assertEquals(AppConfig.METRICS_HOST + "/play/start.do?url=http%3A%2F%2Fcdn.example%2Fa.mp4",
				HeartBeatUrlBuilder.buildOtherCdnUrl("http%3A%2F%2Fcdn.example%2Fa.mp4", "start.do"));
		assertNull(HeartBeatUrlBuilder.buildOtherCdnUrl(null, "start.do"));

		assertEquals("http://cdn.example:8080/heartbeat.do?uuid=u1",
				HeartBeatUrlBuilder.buildPrivateCdnUrl("http://cdn.example:8080/v/a.m3u8?uuid=u1&t=2", "heartbeat.do"));
		assertEquals("http://cdn.example/offline.do?uuid=u1",
				HeartBeatUrlBuilder.buildPrivateCdnUrl("http://cdn.example/v/a.m3u8?uuid=u1", "offline.do"));
		// A source without a uuid, or no source at all, gives null rather than a URL.
		assertNull(HeartBeatUrlBuilder.buildPrivateCdnUrl("http://cdn.example/v/a.m3u8", "start.do"));
		assertNull(HeartBeatUrlBuilder.buildPrivateCdnUrl(null, "start.do"));
	}
}
