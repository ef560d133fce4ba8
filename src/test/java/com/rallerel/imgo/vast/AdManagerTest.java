/*
 * Runs AdManager against the test server's ad endpoints. request fetches and parses an ad list and
 * passes an AdInfo to onAdReady; onAdStarted, onAdClicked and onAdStopped then post impression and
 * tracking requests for whichever ad is current. The pause-image player and three error paths (an
 * unparsable list, no playable ad, an HTTP error) are checked the same way. Each test waits on a
 * callback field before asserting, because answers arrive asynchronously; has and last search the
 * server's request log.
 */
package com.rallerel.imgo.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;
import com.rallerel.imgo.vast.model.VastAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends ServerTest {

	/**
	 * Fields keep their defaults until a callback runs; errorCode 0 means no error yet, which is
	 * why the tests wait for it to change.
	 */
	static class Recorder implements AdCallback {
		boolean started;
		AdInfo ready;
		int errorCode;
		Throwable errorCause;
		String errorUrl;

		@Override
		public void onRequestStart() {
			started = true;
		}

		@Override
		public void onError(int code, String msg, Throwable cause, String requestUrl, String chainLog) {
			errorCode = code;
			errorCause = cause;
			errorUrl = requestUrl;
		}

		@Override
		public void onAdLoaded(VastAd ad) {
		}

		@Override
		public void onAdReady(AdInfo ad) {
			ready = ad;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void requestHandsTheServersAdsOverAndPlaybackIsReported() throws Exception {
		ApiServer server = TestServer.get();
		Recorder callback = new Recorder();
		AdManager manager = new AdManager(app, callback);

		// The last argument is a query string whose pairs, vid among them, are sent as separate
		// parameters next to site, position and url.
		manager.request(4580, 102813, "http://www.videosite.example/v/7.html", "vid=7&cid=1");
		// onRequestStart has already run when request returns, before any answer arrives.
		assertTrue(callback.started);
		assertTrue(TestServer.waitFor(() -> callback.ready != null));

		// The latest /ad/list entry in the log is the one this call made.
		Request sent = last(server.requests("/ad/list"));
		assertEquals("4580", sent.param("site"));
		assertEquals("102813", sent.param("position"));
		assertEquals("http://www.videosite.example/v/7.html", sent.param("url"));
		assertEquals("7", sent.param("vid"));

		AdInfo info = callback.ready;
		assertEquals(2, info.getAdConfigs().size());
		// The total of 5 s covers both groups, 3 of them from ad 101 as checked below.
		assertEquals(5, info.getTotalDuration());
		// nextAd moves the current group on to its first ad, which becomes the current ad the
		// playback calls report for.
		AdItem first = info.getCurrentConfig().nextAd();
		assertEquals("101", first.getAdId());
		assertTrue(first.getMediaUrl().endsWith("/hls/3/ad101.m3u8"));
		assertEquals(3, info.getCreative().getLinear().getDuration());

		manager.onAdStarted();
		// Starting posts an impression with no event and a start tracking request, both tagged
		// with the current ad's id.
		assertTrue(TestServer.waitFor(() -> has(server, "/ad/impression", "101", null)
				&& has(server, "/ad/track", "101", "start")));

		manager.onAdClicked();
		assertTrue(TestServer.waitFor(() -> has(server, "/ad/track", "101", "click")));
		// A click also opens the ad's landing page through an ACTION_VIEW intent started on the
		// application.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString().endsWith("/site/ad/101.html"));

		// the first ad stops early: the next group's ad is current
		assertNull(info.getCurrentConfig().nextAd());
		assertEquals("102", info.nextConfig().nextAd().getAdId());
		// After nextConfig, the stop is reported as close for the new current ad 102, and ad 101
		// never gets a close.
		manager.onAdStopped();
		assertTrue(TestServer.waitFor(() -> has(server, "/ad/track", "102", "close")));
		assertFalse(has(server, "/ad/track", "101", "close"));
	}

	@Test
	public void splashImpressionGoesToTheAdHost() throws Exception {
		ApiServer server = TestServer.get();
		// The one-argument constructor takes no callback; reportImpression sends an impression
		// that the test finds by its type parameter, splash.
		new AdManager(app).reportImpression();
		assertTrue(TestServer.waitFor(() -> {
			for (Request r : server.requests("/ad/impression")) {
				if ("splash".equals(r.param("type"))) {
					return true;
				}
			}
			return false;
		}));
	}

	@Test
	public void pauseAdShowsItsImageOnlyWhilePaused() throws Exception {
		TestServer.get();
		Recorder callback = new Recorder();
		// A null page URL and null extra parameters are accepted.
		new AdManager(app, callback).request(4580, 102813, null, null);
		assertTrue(TestServer.waitFor(() -> callback.ready != null));

		AdPlayer player = new AdPlayer(app);
		player.play(callback.ready);
		// loaded is set asynchronously once the pause image has been fetched, so the test waits
		// for it before pausing.
		assertTrue(TestServer.waitFor(() -> player.loaded));
		// Pausing shows the image; starting again hides it with GONE rather than INVISIBLE.
		player.onPlayerPaused();
		assertEquals(View.VISIBLE, player.getVisibility());
		assertNotNull(player.getDrawable());
		player.onPlayerStarted();
		assertEquals(View.GONE, player.getVisibility());
	}

	@Test
	public void failuresReachTheErrorCallback() throws Exception {
		ApiServer server = TestServer.get();

		// a broken document
		Recorder broken = new Recorder();
		// handleResponse accepts a body directly; the truncated XML yields 100003, and the error
		// carries the request URL that was passed in.
		new AdManager(app, broken).handleResponse("<AdList><AdConfig><VAST><Ad id=\"1\"><InLine>", "list?site=1");
		assertTrue(TestServer.waitFor(() -> broken.errorCode != 0));
		assertEquals(100003, broken.errorCode);
		assertEquals("list?site=1", broken.errorUrl);

		// a readable list whose only ad has no media file
		Recorder empty = new Recorder();
		// A list whose only ad is a Wrapper yields 100005, with a cause naming the ad id.
		new AdManager(app, empty).handleResponse("<AdList><AdConfig><VAST><Ad id=\"9\"><Wrapper>"
				+ "<VASTAdTagURI>http://x/v.xml</VASTAdTagURI></Wrapper></Ad></VAST></AdConfig></AdList>", "list");
		assertTrue(TestServer.waitFor(() -> empty.errorCode != 0));
		assertEquals(100005, empty.errorCode);
		assertTrue(empty.errorCause.getMessage().contains("ad 9"));

		// an HTTP error of the ad host
		AppConfig.AD_HOST = server.url() + "/nowhere";
		Recorder missing = new Recorder();
		// With AD_HOST pointing at a path the server does not serve, the request fails with 100404
		// and no AdInfo is delivered.
		new AdManager(app, missing).request(1, 2, null, null);
		assertTrue(TestServer.waitFor(() -> missing.errorCode != 0));
		assertEquals(100404, missing.errorCode);
		assertNull(missing.ready);
	}

	/**
	 * True if any request on the path names the ad; a null event matches any event, since
	 * impressions carry none.
	 */
	private static boolean has(ApiServer server, String path, String ad, String event) {
		for (Request r : server.requests(path)) {
			if (ad.equals(r.param("ad")) && (event == null || event.equals(r.param("event")))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws if the list is empty, so callers must have waited for at least one request.
	 */
	private static Request last(List<Request> requests) {
		return requests.get(requests.size() - 1);
	}
}
