/*
 * Holds the play-auth reply for one video: its names, web link, ad request parameters and one
 * video source per quality.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 视频播放鉴权接口数据
 * 
 */
public class PlayerVideoAuth extends JsonEntity {
	public Data data;

	public static class Data {
		public int videoId;
		public String videoName;
		/**
		 * 频道类型名称, 用于统计
		 */
		public String typeName;
		/**
		 * 网页版地址
		 */
		public String pcUrl;
		/**
		 * 广告请求参数
		 */
		public String adParams;
		public List<VideoUrlInfo> videoSources;
	}
}
