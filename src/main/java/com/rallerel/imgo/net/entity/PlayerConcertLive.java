/*
 * Holds the concert-live reply: concert details with comment settings, a redirect link, one video
 * source per quality, and the auth buttons to show, several in the middle and one at the bottom.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 演唱会直播接口数据
 * 
 */
public class PlayerConcertLive extends JsonEntity {
	public ConcertDetail data;

	/**
	 * 演唱会详情类
	 * 
	 */
	public static class ConcertDetail {
		public int commentId;
		public String name;
		public String desc;
		public int reviewState;
		public String redirectUrl;
		public String commentType;
		public List<VideoUrlInfo> videoSources;
		/**
		 * middle is a list, while bottom is a single AuthButtons value.
		 */
		public List<AuthButtons> middle;
		public AuthButtons bottom;
	}

	/**
	 * 鉴权按钮, tag 表示点击后的操作
	 */
	public static class AuthButtons {
		public String title;
		public int tag;
		public String desc;
	}
}
