/*
 * Favorites list answer. favoriteTime is text for display, not a value to compute with.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 收藏列表接口数据
 * 
 */
public class FavoriteData extends JsonEntity {
	public List<FavoriteInfo> data;

	/**
	 * 收藏的视频
	 */
	public static class FavoriteInfo {
		public int videoId;
		public String name;
		public String image;
		/**
		 * 收藏时间, 显示用文字
		 */
		public String favoriteTime;
	}
}
