/*
 * Base type for records uploaded during sync. It has no fields of its own; the nested SyncFavorite
 * and SyncPlayRecord carry video ids, times that Favorite and PlayRecord fill in seconds, and a
 * finished flag.
 */
package com.rallerel.imgo.net.entity;

/**
 * 同步数据的父类
 * 
 */

public class SyncDataInfo {

	public SyncDataInfo() {
	}

	public static class SyncFavorite extends SyncDataInfo {
		/**
		 * 视频id
		 */
		public int videoId;
		/**
		 * 收藏时间
		 */
		public long favoriteTime;
	}

	/**
	 * 播放记录类
	 *
	 */
	public static class SyncPlayRecord extends SyncDataInfo {
		/**
		 * 视频id
		 */
		public int videoId;
		/**
		 * 观看时间点
		 */
		public int playTime;
		/**
		 * 保存时间
		 */
		public long saveTime;
		/**
		 * 是否看完
		 */
		public int isEnd;

		public SyncPlayRecord() {
		}
	}
}
