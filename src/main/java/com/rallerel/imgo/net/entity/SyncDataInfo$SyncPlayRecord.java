package com.rallerel.imgo.net.entity;

/**
 * 播放记录类
 *
 */
public class SyncDataInfo$SyncPlayRecord extends SyncDataInfo {
	/**
	 * 视频id
	 */
	public int videoId;
	/**
	 * 观看时间点
	 */
	public int playTime;
	/**
	 * 保存时间
	 */
	public long saveTime;
	/**
	 * 是否看完
	 */
	public int isEnd;

	/**
	 * saveTime is in seconds and isEnd is 1 or 0, as filled by PlayRecord.getLocalPlayRecordList.
	 */
	public SyncDataInfo$SyncPlayRecord() {
	}
}
