/*
 * Exercises CacheManager directly, with no server: the play records and favourites kept on the
 * device, and server answers cached by request. Records are added through MeTests.record and
 * favourites through addFavorite, then read back with getPlayRecords and getFavorites. Cached
 * answers are written with saveCache and parsed back by fetchEntity into an entity class. Times
 * are offsets from now, which is taken once per test instance.
 */
package com.rallerel.imgo.localdata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.rallerel.imgo.MeTests;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.net.entity.PlayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's own records, favourites and cached answers. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	private final long now = System.currentTimeMillis();

	/** One record a video (the newest save wins); a null in a removal list is skipped. */
	@Test
	public void recordsKeepOneAVideo() {
		// The same video is recorded twice, 2000 ms apart. Only the later save, with 600, is kept.
		MeTests.record(101, "v101", 60, 2400, now - 2000);
		MeTests.record(101, "v101", 600, 2400, now);
		assertEquals(1, CacheManager.getPlayRecords().size());
		assertEquals(600, CacheManager.getPlayRecords().get(0).watchTime);

		// The null is passed over, and a PlayRecord built from id 101 alone removes the stored
		// record, so removal matches by video id.
		CacheManager.removePlayRecords(asList(null, new PlayRecord(101)));
		assertTrue(CacheManager.getPlayRecords().isEmpty());
	}

	/** One favourite a video. */
	@Test
	public void favouritesKeepOneAVideo() {
		favourite(301, now - 1000);
		// A second favourite for video 301, with a later time, adds no entry.
		favourite(301, now + 1000);
		assertEquals(1, CacheManager.getFavorites().size());
	}

	/** A cached answer is found again under the same URL and parameters only; an unreadable one is a miss. */
	@Test
	public void cachedAnswersAreKeyedByUrlAndParams() {
		RequestParams params = new RequestParams("ticket", "t1");
		assertTrue(CacheManager.saveCache("/user/favorites", params, "{\"err_code\":200,\"data\":[{\"videoId\":7}]}"));
		// A new RequestParams with the same content finds the answer again, so the key follows the
		// parameters' content rather than the object. Ticket t2 misses.
		assertEquals(7, CacheManager.fetchEntity("/user/favorites", new RequestParams("ticket", "t1"), FavoriteData.class).data.get(0).videoId);
		assertNull(CacheManager.fetchEntity("/user/favorites", new RequestParams("ticket", "t2"), FavoriteData.class));
		// A null URL is refused with false.
		assertFalse(CacheManager.saveCache(null, params, "{}"));
		CacheManager.saveCache("/user/favorites", null, "not json");
		// After text that is not JSON is saved under this key, fetchEntity returns null rather
		// than an entity.
		assertNull(CacheManager.fetchEntity("/user/favorites", null, FavoriteData.class));
	}

	private static void favourite(int videoId, long createTime) {
		Favorite favorite = new Favorite(videoId);
		favorite.title = "f" + videoId;
		favorite.createTime = createTime;
		CacheManager.addFavorite(favorite);
	}
}
