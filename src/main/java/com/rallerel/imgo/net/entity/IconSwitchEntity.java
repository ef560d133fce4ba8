/*
 * Switches for two entry icons. An entry missing from the answer leaves its IconLink null.
 */
package com.rallerel.imgo.net.entity;

/**
 * 推荐页入口图标开关接口数据
 * 
 */
public class IconSwitchEntity extends JsonEntity {
	public Data data;

	public static class Data {
		/**
		 * 商城入口
		 */
		public IconLink appRecommend;
		/**
		 * 活动入口
		 */
		public IconLink event;
	}

	/**
	 * opened 为 1 时显示入口, 点击打开 subjectId 专题
	 */
	public static class IconLink {
		public int opened;
		public int subjectId;
		public String name;
	}
}
