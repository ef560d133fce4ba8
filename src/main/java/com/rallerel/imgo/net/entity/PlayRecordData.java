/*
 * Holds play records grouped into time buckets, each bucket with a label and its videos. VideoInfo
 * counts two records as equal when videoId and recordTime match, whatever their title, time or
 * from.
 */
package com.rallerel.imgo.net.entity;

import java.util.List;

/**
 * 播放记录接口数据, 按时间分组
 * 
 */
public class PlayRecordData extends JsonEntity {
	public List<PlayRecordInfo> data;

	/**
	 * 一组播放记录
	 */
	public static class PlayRecordInfo {
		/**
		 * 0=今天 1=一周内 2=更早
		 */
		public int type;
		public String typeName;
		public List<VideoInfo> videos;
	}

	/**
	 * 一条播放记录
	 */
	public static class VideoInfo {
		public int videoId;
		public String title;
		/**
		 * 观看进度, 显示用文字
		 */
		public String time;
		/**
		 * 来源设备
		 */
		public String from;
		/**
		 * 观看到的秒数
		 */
		public int recordTime;

		/**
		 * Same video watched to the same second.
		 */
		@Override
		public boolean equals(Object o) {
			// A null argument or an object of another class fails this test, so equals(null)
			// returns false.
			if (!(o instanceof VideoInfo)) {
				return false;
			}
			VideoInfo other = (VideoInfo) o;
			return videoId == other.videoId && recordTime == other.recordTime;
		}

		@Override
		public int hashCode() {
			// Consistent with equals: videoId 2 and recordTime 10 give 2*31+10 = 72.
			return videoId * 31 + recordTime;
		}
	}
}
