/*
 * Plain holder for a Weibo share: title, content, action and image bytes. Title and action have
 * setters only, while content and image can be both set and read.
 */
package com.rallerel.imgo.share;

/**
 * 微博分享内容
 */
public class WeiboMessageInfo {
	private String title;
	private String content;
	private String action;
	private byte[] image;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
