/*
 * Channel page answer, parsed into rows of template items. Each row's type picks its layout. Each
 * item's jumpType names what a tap opens, and the target fields webUrl, playUrl, videoId and
 * subjectId sit beside it.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 栏目详情接口数据, 每个 ChannelData 是一行模板
 * 
 */
public class ChannelDetailEntity extends JsonEntity {
	public List<ChannelData> data;

	/**
	 * 模板行
	 */
	public static class ChannelData {
		/**
		 * 模板类型, 如 title, banner, subjectHead, live
		 */
		public String type;
		public List<TemplateData> templateData;
	}

	/**
	 * 模板中的一项
	 */
	public static class TemplateData {
		public String name;
		public String desc;
		public String picUrl;
		public String icon;
		public String tag;
		/**
		 * 热度
		 */
		public String hotDegree;
		/**
		 * 趋势: 1=上升 2=下降 0=持平
		 */
		public int hotType;
		/**
		 * 跳转类型: subjectPage, videoPlayer, concertLivePlayer, livePlayer, videoLibrary,
		 * webView, browser
		 */
		public String jumpType;
		public String webUrl;
		public String playUrl;
		/**
		 * The int fields read as 0 when the answer leaves them out, so a missing id cannot be told
		 * apart from an id of 0.
		 */
		public int videoId;
		public int subjectId;
		public String splitItem;
		/**
		 * concertLivePlayer 时非 0 表示需要付费
		 */
		public int ext;
		/**
		 * 1=可以分享
		 */
		public int canShare;
		public String playTimeIconUrl;
	}
}
