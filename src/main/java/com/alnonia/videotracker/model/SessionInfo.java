/*
 * The constructor sets only the video id. Every other field stays null until the page fills it,
 * and a null goes out in reports as an empty value.
 */
package com.alnonia.videotracker.model;

/**
 * 一次播放的视频信息，由播放页面在开始跟踪前填写，随每次上报发送
 */
public class SessionInfo {
	public String videoId;
	/**
	 * 视频标题，也是本次播放中各事件的标签
	 */
	public String eventLabel;
	public String albumName;
	public String programName;
	/**
	 * 卖点，例如重播时为"重播"
	 */
	public String sellingPoint;
	public String videoUrl;
	/**
	 * 视频地址的主机名
	 */
	public String cdn;
	/**
	 * 视频分类，例如"直播"
	 */
	public String videoTag;
	public String playerId;
	public String playerVersion;
	public String networkType;

	public SessionInfo(String videoId) {
		this.videoId = videoId;
	}
}
