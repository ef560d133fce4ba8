/*
 * Holds the reply for a member film library: one channel with its type id, name and filter string,
 * and the videos listed in it, each with an image and a corner-badge icon.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 会员片库接口数据
 * 
 */
public class MemberLibrariesData extends JsonEntity {
	public MemberLibrariesInfo data;

	/**
	 * 会员片库
	 */
	public static class MemberLibrariesInfo {
		public int typeId;
		public String channelName;
		/**
		 * 片库筛选条件, 如 "a=1&b=2"
		 */
		public String splitItem;
		public List<MemberVideoDetail> videoDetailData;

		/**
		 * 片库中的视频
		 */
		public static class MemberVideoDetail {
			public int videoId;
			public String name;
			public String image;
			/**
			 * 角标图片
			 */
			public String icon;
		}
	}
}
