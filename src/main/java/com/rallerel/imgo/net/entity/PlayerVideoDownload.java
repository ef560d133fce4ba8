/*
 * Holds the downloadable-episodes reply: a list of episodes, each with a name, description and
 * image, and one VideoUrlInfo download link per quality.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 可下载剧集接口数据
 * 
 */
public class PlayerVideoDownload extends JsonEntity {
	public List<Data> data;

	public static class Data {
		public int videoId;
		public String name;
		public String desc;
		public String image;
		/**
		 * 各清晰度的下载地址
		 */
		public List<VideoUrlInfo> downloadUrl;
	}
}
