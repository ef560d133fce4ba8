/*
 * Keeps two local stores behind static methods. Request results are cached as raw JSON text in
 * preferences, keyed by URL plus request parameters. Favorites and play records are DAO rows from
 * ImgoApplication, copied to and from the Favorite and PlayRecord entities. Rows are matched by
 * videoId: the add methods delete existing rows with that id before inserting, and the list
 * getters return the newest createTime first. The two cache methods are synchronized on the class.
 */
package com.rallerel.imgo.localdata;

import com.alibaba.fastjson.JSON;
import com.rallerel.imgo.download.dao.FavoriteDB;
import com.rallerel.imgo.download.dao.FavoriteDBDao;
import com.rallerel.imgo.download.dao.PlayRecordDB;
import com.rallerel.imgo.download.dao.PlayRecordDBDao;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.net.entity.Favorite;
import com.rallerel.imgo.net.entity.JsonEntity;
import com.rallerel.imgo.net.entity.PlayRecord;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络数据缓存管理器
 *
 */
public class CacheManager {

	/**
	 * Returns null when url or valueType is null, when nothing is cached under the key, or when
	 * the text does not parse as valueType.
	 */
	public static synchronized <V extends JsonEntity> V fetchEntity(String url,
			RequestParams params, Class<V> valueType) {
		if(url == null || valueType == null) {
			return null;
		}
		String cacheKey = buildCacheKey(url, params);
		String entityString = PrefUtil.getString(cacheKey);
		V entity = null;
		if(entityString == null) {
			return null;
		}
		try {
			// Parse errors are printed and swallowed, so callers see null just as they would for a
			// cache miss.
			entity = JSON.parseObject(entityString, valueType);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	public static synchronized <V extends JsonEntity> boolean saveCache(String url,
			RequestParams params, String content) {
		if(url == null || content == null) {
			return false;
		}
		String cacheKey = buildCacheKey(url, params);
		// Uses the same key as fetchEntity, so fetchEntity with the same url and params reads the
		// text stored here.
		return PrefUtil.putString(cacheKey, content);
	}

	/**
	 * Joins url, a colon and the params' toString text: url /list with params printing page=1
	 * gives /list:page=1, and null params give /list:.
	 */
	private static String buildCacheKey(String url, RequestParams params) {
		StringBuilder cacheKey = new StringBuilder();
		cacheKey.append(url);
		cacheKey.append(":");
		if(params != null) {
			cacheKey.append(params.toString());
		}
		return cacheKey.toString();
	}

	/**
	 * 返回数据库中的收藏列表
	 */
	public static List<Favorite> getFavorites() {
		List<FavoriteDB> list = ImgoApplication.getInstance().getFavoriteDBDao().queryBuilder().orderDesc(FavoriteDBDao.Properties.CreateTime).list();
		List<Favorite> arr = new ArrayList<Favorite>();
		for (FavoriteDB favoriteDB : list) {
			Favorite favorite = new Favorite();
			favorite.image = favoriteDB.getImage();
			favorite.title = favoriteDB.getTitle();
			favorite.createTime = favoriteDB.getCreateTime();
			favorite.videoId = favoriteDB.getVideoId();
			
			arr.add(favorite);
		}
		return arr;
	}

	public static void addFavorite(Favorite favorite) {
		if(favorite!=null){
			// Deleting by videoId first means that adding the same video twice leaves one row,
			// holding the new fields.
			removeFavorite(favorite);
			FavoriteDB favoriteDB = new FavoriteDB(null,favorite.image, favorite.title, favorite.createTime, favorite.videoId);
			ImgoApplication.getInstance().getFavoriteDBDao().insert(favoriteDB);			
		}
	}

	/**
	 * 添加个播放记录
	 */
	public static void addPlayRecord(PlayRecord playRecord) {
		if (playRecord != null) {
			// Uses the same replace-by-videoId step as addFavorite, so each video keeps a single
			// record.
			removePlayRecord(playRecord);
			Logger.debug(CacheManager.class, "playRecord.createTime====="+playRecord.createTime);
			PlayRecordDB playRecordDB = new PlayRecordDB(null, playRecord.title, playRecord.createTime,
					playRecord.videoId, playRecord.time, playRecord.watchTime, playRecord.recordTime,playRecord.image);
			ImgoApplication.getInstance().getPlayRecordDBDao().insert(playRecordDB);
		}
	}

	public static void addFavorites(List<Favorite> favorites) {
		for (Favorite favorite : favorites) {
			if (favorite != null) {
				removeFavorite(favorite);
			}
		}
	}

	public static boolean isFavorite(int videoId) {
		List<FavoriteDB> list = ImgoApplication.getInstance().getFavoriteDBDao().queryBuilder().where(FavoriteDBDao.Properties.VideoId.eq(videoId)).list();
		return list!=null&&list.size()>0;
	}

	public static List<PlayRecord> getPlayRecords() {
		// Rows come back newest createTime first, and each copy gets from set to phone whatever
		// the row holds.
		List<PlayRecordDB> list = ImgoApplication.getInstance().getPlayRecordDBDao().queryBuilder().orderDesc(PlayRecordDBDao.Properties.CreateTime).list();
		List<PlayRecord> arr = new ArrayList<PlayRecord>();
		for (PlayRecordDB playRecordDB : list) {
			PlayRecord playRecord = new PlayRecord();
			playRecord.title = playRecordDB.getTitle();
			playRecord.createTime = playRecordDB.getCreateTime();
			playRecord.videoId = playRecordDB.getVideoId();
			playRecord.watchTime = playRecordDB.getWatchTime();
			playRecord.time = playRecordDB.getTime();
			playRecord.from = "phone";
			playRecord.image = playRecordDB.getImage();
			arr.add(playRecord);
		}
		return arr;
	}

	public static void removeFavorite(Favorite favorite) {
		// favorite must be non-null because its videoId is read directly; every row with that id
		// is deleted in one transaction.
		List<FavoriteDB> list = ImgoApplication.getInstance().getFavoriteDBDao().queryBuilder().where(FavoriteDBDao.Properties.VideoId.eq(favorite.videoId)).list();
		if (list != null) {
			ImgoApplication.getInstance().getFavoriteDBDao().deleteInTx(list);
		}
	}

	public static void removePlayRecord(PlayRecord playRecord) {
		// Follows the same contract as removeFavorite, applied to play records.
		List<PlayRecordDB> list = ImgoApplication.getInstance().getPlayRecordDBDao().queryBuilder().where(PlayRecordDBDao.Properties.VideoId.eq(playRecord.videoId)).list();
		if (list != null) {
			ImgoApplication.getInstance().getPlayRecordDBDao().deleteInTx(list);
		}
	}

	public static void removePlayRecords(List<PlayRecord> playRecords) {
		// Null entries are skipped, but a null list would throw when iterated.
		for (PlayRecord playRecord : playRecords) {
			if (playRecord != null) {
				removePlayRecord(playRecord);
			}
		}
	}

	public static boolean containsFavorite(Favorite favorite) {
		// Runs the same test as isFavorite, taking the id from a Favorite, which must be non-null.
		List<FavoriteDB> list = ImgoApplication.getInstance().getFavoriteDBDao().queryBuilder().where(FavoriteDBDao.Properties.VideoId.eq(favorite.videoId)).list();
		return list!=null&&list.size()>0;
	}
}
