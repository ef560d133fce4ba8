/*
 * Holds search results in two lists. The first holds matched albums (RelatedVideo), each with its
 * episodes; the second holds other single videos (OtherVideo), whose play count is kept as text.
 * RelatedVideo's isMore, orientation and layoutId are ints whose meanings the field comments give.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 搜索结果接口数据
 * 
 */
public class SearchResult extends JsonEntity {
	public Data data;

	public static class Data {
		/**
		 * 匹配的专辑
		 */
		public List<RelatedVideo> relatedVideo;
		/**
		 * 其他相关视频, 翻页时追加
		 */
		public List<OtherVideo> otherVideo;
	}

	/**
	 * 匹配的专辑
	 */
	public static class RelatedVideo {
		public int videoId;
		public String name;
		public String videoType;
		public String image;
		public String updateDesc;
		/**
		 * 1=显示查看全部
		 */
		public int isMore;
		/**
		 * 1=竖图
		 */
		public int orientation;
		/**
		 * 1=剧集网格, 其他=列表
		 */
		public int layoutId;
		public List<Video> videos;
	}

	/**
	 * 专辑下的剧集
	 */
	public static class Video {
		public int videoId;
		public String name;
		public String publishTime;
	}

	/**
	 * 单个视频
	 */
	public static class OtherVideo {
		public int videoId;
		public String name;
		public String image;
		public String playCount;
	}
}
