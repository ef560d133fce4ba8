package com.rallerel.imgo.localdata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.FavoriteData;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.net.entity.PlayRecordData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The device's own records, favourites and cached answers. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	private static final long DAY = 24 * 3600 * 1000L;
	private final long now = System.currentTimeMillis();

	/** One record a video (the newest save wins), newest first, all from this phone; a null in a removal list is skipped. */
	@Test
	public void recordsKeepOneAVideoNewestFirst() {
		record(101, 60, now - 2000);
		record(102, 90, now - 1000);
		record(101, 600, now);
		List<PlayRecord> records = CacheManager.getPlayRecords();
		assertEquals(2, records.size());
		assertEquals(101, records.get(0).videoId);
		assertEquals(600, records.get(0).watchTime);
		assertEquals("phone", records.get(1).from);

		CacheManager.removePlayRecords(asList(null, new PlayRecord(101)));
		assertEquals(102, CacheManager.getPlayRecords().get(0).videoId);
		assertEquals(1, CacheManager.getPlayRecords().size());
	}

	/** One favourite a video; addFavorites drops the listed ones, as the favourites screen and the sync use it. */
	@Test
	public void favouritesKeepOneAVideoAndAddFavoritesDropsTheListed() {
		favourite(301, now - 1000);
		favourite(302, now);
		favourite(301, now + 1000);
		assertEquals(2, CacheManager.getFavorites().size());
		assertEquals(301, CacheManager.getFavorites().get(0).videoId);
		assertTrue(CacheManager.isFavorite(302) && CacheManager.containsFavorite(new Favorite(301)));

		CacheManager.addFavorites(asList(new Favorite(301)));
		assertFalse(CacheManager.isFavorite(301));
		assertEquals(1, CacheManager.getFavorites().size());
	}

	/** The screens' local lists: groups by calendar day, at most 20 a group, progress and age in words. */
	@Test
	public void localListsGroupAndWordTheRecords() {
		assertNull(PlayRecord.localPlayRecordList());
		for (int i = 0; i < 22; i++) {
			record(200 + i, 30, now - i);
		}
		record(101, 2400, now - 2 * DAY);
		record(102, 125, now - 9 * DAY);
		List<PlayRecordData.PlayRecordInfo> groups = PlayRecord.localPlayRecordList();
		assertEquals(asList("今天", "一周内", "更早"), asList(groups.get(0).typeName, groups.get(1).typeName, groups.get(2).typeName));
		assertEquals(20, groups.get(0).videos.size());
		assertEquals("观看不足1分钟", groups.get(0).videos.get(0).time);
		assertEquals("已看完", groups.get(1).videos.get(0).time);
		assertEquals("观看至2分钟", groups.get(2).videos.get(0).time);

		favourite(301, now - 61 * 1000L);
		favourite(302, now - 3 * DAY);
		List<FavoriteData.FavoriteInfo> favourites = Favorite.localFavoriteList();
		assertEquals("1分钟前", favourites.get(0).favoriteTime);
		assertEquals(19, favourites.get(1).favoriteTime.length());
	}

	/** A cached answer is found again under the same URL and parameters only; an unreadable one is a miss. */
	@Test
	public void cachedAnswersAreKeyedByUrlAndParams() {
		RequestParams params = new RequestParams("ticket", "t1");
		assertTrue(CacheManager.saveCache("/user/favorites", params, "{\"err_code\":200,\"data\":[{\"videoId\":7}]}"));
		assertEquals(7, CacheManager.fetchEntity("/user/favorites", new RequestParams("ticket", "t1"), FavoriteData.class).data.get(0).videoId);
		assertNull(CacheManager.fetchEntity("/user/favorites", new RequestParams("ticket", "t2"), FavoriteData.class));
		assertFalse(CacheManager.saveCache(null, params, "{}"));
		CacheManager.saveCache("/user/favorites", null, "not json");
		assertNull(CacheManager.fetchEntity("/user/favorites", null, FavoriteData.class));
	}

	private static void record(int videoId, int watchTime, long createTime) {
		PlayRecord record = new PlayRecord(videoId);
		record.title = "v" + videoId;
		record.watchTime = watchTime;
		record.time = 2400;
		record.createTime = createTime;
		CacheManager.addPlayRecord(record);
	}

	private static void favourite(int videoId, long createTime) {
		Favorite favorite = new Favorite(videoId);
		favorite.title = "f" + videoId;
		favorite.createTime = createTime;
		CacheManager.addFavorite(favorite);
	}
}
