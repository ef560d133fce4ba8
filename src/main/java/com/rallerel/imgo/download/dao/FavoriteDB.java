/*
 * Holds one local favorite row, with all fields set through the constructor. The fields are
 * package-private so FavoriteDBDao can read them and set id after insert; pass null as the id for
 * a new favorite.
 */
package com.rallerel.imgo.download.dao;

/**
 * 本地收藏
 */
public class FavoriteDB {
	Long id;
	String image;
	String title;
	Long createTime;
	Integer videoId;

	public FavoriteDB(Long id, String image, String title, Long createTime, Integer videoId) {
		this.id = id;
		this.image = image;
		this.title = title;
		this.createTime = createTime;
		this.videoId = videoId;
	}

	public String getImage() {
		return image;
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
}
