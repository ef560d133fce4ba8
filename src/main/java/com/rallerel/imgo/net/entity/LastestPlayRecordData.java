/*
 * Holds the reply of the latest-play-record request. It has err_code and err_msg from JsonEntity,
 * then a list of records, each naming a video and how far it was watched.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 最新播放记录接口数据
 * 
 */
public class LastestPlayRecordData extends JsonEntity {
	public List<LastestPlayRecordInfo> lastestPlayHistory;

	/**
	 * 一条最新播放记录
	 */
	public static class LastestPlayRecordInfo {
		public int videoId;
		public String title;
		public String image;
		/**
		 * 观看进度, 显示用文字
		 */
		public String time;
		/**
		 * 观看到的秒数
		 */
		public int recordTime;
		/**
		 * 来源设备
		 */
		public String from;
	}
}
