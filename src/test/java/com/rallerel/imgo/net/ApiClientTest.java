/*
 * Drives ApiClient.request against the local test server and checks both the callbacks and the
 * requests the server logged. A Recorder keeps whatever each JsonCallback method received. The
 * request helper blocks until onFinish has set finished, so the asserts read the callback fields
 * only after the exchange is over. The tests change shared state: AppInfo's signed-in user, and
 * AppConfig.baseUrl, which is put back after use.
 */
package com.rallerel.imgo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rallerel.imgo.ServerTest;
import com.rallerel.imgo.TestServer;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.net.entity.ChannelListEntity;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.UserData;
import com.rallerel.imgo.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.Request;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends ServerTest {

	/** Records which callback the answer reached. */
	static class Recorder extends JsonCallback<JsonEntity> {
		/**
		 * Each field keeps its default (null, 0 or false) unless the matching callback ran, which
		 * is how the tests tell which path an answer took.
		 */
		JsonEntity success;
		JsonEntity cached;
		int errorCode;
		String errorMessage;
		Throwable failure;
		boolean finished;

		@Override
		public void onSuccess(JsonEntity entity) {
			success = entity;
		}

		@Override
		public void onCache(JsonEntity entity) {
			cached = entity;
		}

		@Override
		public void onError(int code, String message) {
			errorCode = code;
			errorMessage = message;
		}

		@Override
		public void onFailure(int code, String message, Throwable error) {
			// Only the Throwable is kept; a non-null failure tells a transport failure apart from
			// an err_code answer sent to onError.
			failure = error;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	/**
	 * Sends with fresh common params from RequestParams2.createParams() and waits for onFinish; if
	 * waitFor returns false, the assert fails instead of returning a half-filled recorder.
	 */
	private static Recorder request(boolean useCache, String url, Class<? extends JsonEntity> type) throws Exception {
		Recorder recorder = new Recorder();
		ApiClient.request(useCache, url, RequestParams2.createParams(), type, recorder);
		assertTrue(TestServer.waitFor(() -> recorder.finished));
		return recorder;
	}

	/** A good answer is parsed into its entity; every request carries the common parameters, the ticket once signed in. */
	@Test
	public void goodAnswerIsParsedAndCommonParametersAreSent() throws Exception {
		ApiServer server = TestServer.get();
		Recorder recorder = request(false, "/channel/getList", ChannelListEntity.class);
		ChannelListEntity channels = (ChannelListEntity) recorder.success;
		// The name comes from the server's canned channel list, so this checks the entity mapping
		// down to the first locked channel.
		assertEquals("精选", channels.data.lockedChannel.get(0).channelName);
		Request sent = server.requests("/channel/getList").get(0);
		assertEquals("android", sent.param("osType"));
		assertEquals("431", sent.param("appVersion"));
		assertEquals("xiaomi", sent.param("channel"));
		// No user is stored yet, so the ticket parameter is left out entirely rather than sent
		// empty.
		assertNull(sent.param("ticket"));

		UserData.UserInfo user = new UserData.UserInfo();
		user.ticket = "ticket-10001";
		// Storing a user with a ticket is enough to count as signed in; the next request, index 1
		// in the server's log, must carry that ticket.
		AppInfo.setUserInfo(user);
		request(false, "/channel/getList", ChannelListEntity.class);
		assertEquals("ticket-10001", server.requests("/channel/getList").get(1).param("ticket"));
	}

	/** Another err_code reaches onError with the server's message; a closed port reaches onFailure; onFinish follows both. */
	@Test
	public void errorCodeAndUnreachableHostReachTheirCallbacks() throws Exception {
		TestServer.get();
		// With no one signed in, the favorites endpoint answers with code 10007; it reaches
		// onError with the server's message as sent, and success stays null.
		Recorder refused = request(false, "/user/favorites", FavoriteData.class);
		assertNull(refused.success);
		assertEquals(10007, refused.errorCode);
		assertEquals("请先登录", refused.errorMessage);

		// Port 1 on the loopback address has no listener, so the connection is refused and
		// onFailure gets the Throwable.
		Recorder unreachable = request(false, "http://127.0.0.1:1/channel/getList", ChannelListEntity.class);
		assertNull(unreachable.success);
		assertTrue(unreachable.failure != null);
	}

	/** With the cache asked for, the stored good answer reaches onCache before the next request's answer. */
	@Test
	public void cachedAnswerComesFirst() throws Exception {
		TestServer.get();
		// The first cached request finds nothing stored, so onCache is not called; its good answer
		// is stored for the second call.
		assertNull(request(true, "/channel/getList", ChannelListEntity.class).cached);
		Recorder second = request(true, "/channel/getList", ChannelListEntity.class);
		assertEquals("精选", ((ChannelListEntity) second.cached).data.lockedChannel.get(0).channelName);
		assertTrue(second.success != null);

		String base = AppConfig.baseUrl;
		AppConfig.baseUrl = "http://127.0.0.1:1";
		// An unreachable baseUrl shows that the stored answer still arrives through onCache while
		// the request itself fails; baseUrl is restored before the assert so that a failing assert
		// does not leave it changed.
		Recorder offline = request(true, "/channel/getList", ChannelListEntity.class);
		AppConfig.baseUrl = base;
		assertTrue(offline.cached != null && offline.failure != null);
	}
}
