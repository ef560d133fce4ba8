/*
 * Holds one download task as stored by DownloadInfoDao. The fields are package-private so the DAO
 * reads and writes them directly. Neither id nor operateTime has a setter, so outside the package
 * they change only through the DAO.
 */
package com.rallerel.imgo.download.dao;

import java.io.Serializable;

/**
 * 缓存任务信息. status: 1 下载中, 2 等待, 3 暂停, 4 已完成, 5 等待网络
 */
public class DownloadInfo implements Serializable {
	/**
	 * Null until the row is inserted; AbstractDao.insert then sets it to the new row id.
	 */
	Long id;
	Integer videoId;
	String name;
	String image;
	String url;// 下载地址, 请求后返回真实地址
	String videoUrl;// 真实地址
	String filePath;
	Integer status;
	/**
	 * Sizes and speed start at 0 rather than null, so a new task is stored with zeros. Rows read
	 * back keep whatever the column holds, including null.
	 */
	Integer completeSize = 0;
	Integer totalSize = 0;
	Integer speed = 0;// K/s
	/**
	 * Set when the object is created and never changed by a setter. Loading from the database
	 * overwrites it with the stored value.
	 */
	Long operateTime = System.currentTimeMillis();// 排序用

	public Long getId() {
		return id;
	}

	public Integer getVideoId() {
		return videoId;
	}

	public void setVideoId(Integer videoId) {
		this.videoId = videoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(Integer completeSize) {
		this.completeSize = completeSize;
	}

	public Integer getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Integer totalSize) {
		this.totalSize = totalSize;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Long getOperateTime() {
		return operateTime;
	}
}
