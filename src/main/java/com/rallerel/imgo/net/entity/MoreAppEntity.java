/*
 * Holds the more-apps reply as a list of recommended apps, each with a name, description, icon and
 * download link.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 更多应用接口数据
 * 
 */
public class MoreAppEntity extends JsonEntity {
	public List<AppItem> data;

	/**
	 * 推荐的应用
	 */
	public static class AppItem {
		public String appName;
		public String appDesc;
		public String appIcon;
		/**
		 * 下载地址
		 */
		public String appLink;
	}
}
