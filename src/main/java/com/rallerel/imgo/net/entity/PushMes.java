/*
 * Plain push-message holder: a private video id, title, content and type behind getters and
 * setters that store and return values unchanged, so unset fields read as 0 or null.
 */
package com.rallerel.imgo.net.entity;

/**
 * 推送消息
 * 
 */
public class PushMes {
	private int videoId;
	private String title;
	private String content;
	private int type;

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
