/*
 * Holds one local play record, filled only through the constructor. recordTime has no getter, so
 * outside the package it is reached only through PlayRecordDBDao.
 */
package com.rallerel.imgo.download.dao;

/**
 * 本地播放记录, 时长为秒
 */
public class PlayRecordDB {
	Long id;
	String title;
	Long createTime;
	Integer videoId;
	Integer time;
	Integer watchTime;
	Integer recordTime;
	String image;

	public PlayRecordDB(Long id, String title, Long createTime, Integer videoId, Integer time,
			Integer watchTime, Integer recordTime, String image) {
		this.id = id;
		this.title = title;
		this.createTime = createTime;
		this.videoId = videoId;
		this.time = time;
		this.watchTime = watchTime;
		this.recordTime = recordTime;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Integer getVideoId() {
		return videoId;
	}

	public Integer getTime() {
		return time;
	}

	public Integer getWatchTime() {
		return watchTime;
	}

	public String getImage() {
		return image;
	}
}
