/*
 * Holds the video-detail reply, which gives facts about one video: its name, image, length in
 * seconds, favourite and download flags, the collection it belongs to, and a list of categories.
 * Each Category carries a title and a link, plus displayType and dataType ints whose values are
 * named by the constants on Category. The constants are plain ints, not an enum, so any value in
 * the reply is kept as it comes.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 视频详情接口数据
 * 
 */
public class PlayerVideoDetail extends JsonEntity {
	public Data data;

	public static class Data {
		public int videoId;
		public String videoName;
		public String imageUrl;
		/**
		 * 时长, 秒
		 */
		public int time;
		/**
		 * 网页版地址
		 */
		public String pcUrl;
		/**
		 * 1=已收藏
		 */
		public int favorite;
		/**
		 * 1=可以下载
		 */
		public int downloadable;
		public int collectionId;
		public String collectionName;
		public String collectionDesc;
		public List<Category> categoryList;
	}

	/**
	 * dataType and displayType take the DATA_TYPE_* and DISPLAY_TYPE_* constants. DATA_TYPE_NONE (-1)
	 * marks no data.
	 */
	public static class Category {
		/**
		 * 数据类型: 完整视频
		 */
		public static final int DATA_TYPE_FULL_VIDEO = 0;
		/**
		 * 数据类型: 短视频
		 */
		public static final int DATA_TYPE_SHORT_VIDEO = 1;
		/**
		 * 数据类型: 推荐视频
		 */
		public static final int DATA_TYPE_RECOMMEND_VIDEO = 2;
		/**
		 * 数据类型: 全频道刷新
		 */
		public static final int DATA_TYPE_ALL_REFRESH = 3;
		/**
		 * 数据类型: 无数据
		 */
		public static final int DATA_TYPE_NONE = -1;

		/**
		 * 显示类型: 数值型
		 */
		public static final int DISPLAY_TYPE_NUMERICAL = 0;
		/**
		 * 显示类型: 横向
		 */
		public static final int DISPLAY_TYPE_HORIZONTAL = 1;
		/**
		 * 显示类型: 纵向
		 */
		public static final int DISPLAY_TYPE_VERTICAL = 2;

		/**
		 * 标题
		 */
		public String title;
		/**
		 * 链接地址
		 */
		public String url;
		/**
		 * 显示类型: 0=数值型 1=横向 2=纵向
		 */
		public int displayType;
		/**
		 * 数据类型: 0=完整视频 1=短视频 2=推荐视频 3=全频道刷新
		 */
		public int dataType;
	}
}
