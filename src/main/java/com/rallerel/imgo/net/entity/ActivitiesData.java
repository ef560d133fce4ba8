/*
 * Activities answer as fastjson fills it: a list of groups, each holding sections shown as
 * entries. The field names must match the JSON keys.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 个人中心活动接口数据
 * 
 */
public class ActivitiesData extends JsonEntity {
	public List<AcitivityInfo> info;

	/**
	 * 一组活动
	 */
	public static class AcitivityInfo {
		public List<Section> section;
	}

	/**
	 * 活动条目
	 */
	public static class Section {
		public String title;
		/**
		 * 图标地址, 为空时按 type 显示内置图标: 0=活动 1=流量
		 */
		public String imageURL;
		public int type;
		public String weburl;
	}
}
