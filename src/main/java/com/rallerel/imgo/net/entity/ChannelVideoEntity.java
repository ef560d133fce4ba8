/*
 * One page of library videos as fastjson fills it. A missing videoId reads as 0.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 片库视频列表接口数据
 * 
 */
public class ChannelVideoEntity extends JsonEntity {
	public List<VideoItem> data;

	/**
	 * 片库中的视频
	 */
	public static class VideoItem {
		public int videoId;
		public String name;
		public String desc;
		public String image;
		public String tag;
		/**
		 * 角标图片
		 */
		public String icon;
	}
}
