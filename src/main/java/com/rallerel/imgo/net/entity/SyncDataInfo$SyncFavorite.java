package com.rallerel.imgo.net.entity;

/**
 * favoriteTime is in seconds, as filled by Favorite.getSyncFavoriteList.
 */
public class SyncDataInfo$SyncFavorite extends SyncDataInfo {
	/**
	 * 视频id
	 */
	public int videoId;
	/**
	 * 收藏时间
	 */
	public long favoriteTime;
}
