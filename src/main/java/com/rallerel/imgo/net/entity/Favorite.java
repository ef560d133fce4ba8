/*
 * Converts the favorites cached in CacheManager into two forms: upload records with the favorite
 * time in seconds, and display items with a relative time label. localFavoriteList reads the cache
 * and passes the result to toInfoList.
 */
package com.rallerel.imgo.net.entity;

import com.rallerel.imgo.localdata.CacheManager;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏对象
 * 
 */
public class Favorite {
	/**
	 * Both thresholds are in seconds, to match the elapsed seconds computed in toInfoList.
	 */
	private static final int AN_HOUR = 60 * 60;
	private static final int A_DAY = 24 * 60 * 60;
	/**
	 * 图片
	 */
	public String image;
	/**
	 * 专辑标题
	 */
	public String title;
	/**
	 * 专辑id
	 */
	public int videoId;
	/**
	 * 创建时间
	 */
	public long createTime;
	
	
	public Favorite() {
		
	}
	public Favorite(int videoId) {
		this.videoId = videoId;
	}

	/**
	 * 获取用于上传的收藏list
	 */
	public static List<SyncDataInfo.SyncFavorite> getSyncFavoriteList() {
		final List<Favorite> records = CacheManager.getFavorites();
		final List<SyncDataInfo.SyncFavorite> result = new ArrayList<SyncDataInfo.SyncFavorite>();

		for (Favorite favorite : records) {
			final SyncDataInfo.SyncFavorite syncFavorite = new SyncDataInfo.SyncFavorite();
			syncFavorite.videoId = favorite.videoId;
			// createTime is in milliseconds, and the upload record keeps whole seconds, so
			// 1500000000999 becomes 1500000000.
			syncFavorite.favoriteTime = favorite.createTime / 1000;
			result.add(syncFavorite);
		}
		Logger.log(PlayRecord.class, "records.size()=" + result.size());
		return result;
	}

	/**
	 * 获取本地收藏记录, 用于显示
	 */
	public static List<FavoriteData.FavoriteInfo> localFavoriteList() {
		final List<Favorite> favoriteList = CacheManager.getFavorites();

		return toInfoList(favoriteList);
	}

	/**
	 * 转化收藏记录列表
	 */
	public static List<FavoriteData.FavoriteInfo> toInfoList(List<Favorite> favoriteList) {
		final List<FavoriteData.FavoriteInfo> favoriteInfoList = new ArrayList<FavoriteData.FavoriteInfo>();
		for (int i = 0; i < favoriteList.size(); i++) {
			final Favorite favorite = favoriteList.get(i);
			final FavoriteData.FavoriteInfo info = new FavoriteData.FavoriteInfo();
			info.image = favorite.image;
			info.name = favorite.title;
			info.videoId = favorite.videoId;
			final long now = System.currentTimeMillis();
			// Elapsed whole seconds since the favorite was created. The current time is read again
			// for each item.
			final int during = (int) ((now - favorite.createTime) / 1000);
			// Up to 60 s gives the one-minute label. Up to an hour gives whole minutes, so 150 s
			// gives 2. Up to a day gives whole hours, so 7300 s gives 2. Longer or negative spans,
			// such as a createTime in the future, fall through to an absolute formatted time.
			if (during >= 0 && during <= 60) {
				info.favoriteTime = "1分钟前";
			} else if (60 < during && during <= AN_HOUR) {
				info.favoriteTime = (during / 60) + "分钟前";
			} else if (AN_HOUR < during && during <= A_DAY) {
				info.favoriteTime = (during / (60 * 60)) + "小时前";
			} else {
				info.favoriteTime = TimeUtils.formatTime(favorite.createTime);
			}
			favoriteInfoList.add(info);
		}
		return favoriteInfoList;
	}
}
