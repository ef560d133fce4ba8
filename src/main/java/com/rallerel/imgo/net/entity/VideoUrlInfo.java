package com.rallerel.imgo.net.entity;

/**
 * 一种清晰度的视频源
 * 
 */
public class VideoUrlInfo {
	/**
	 * 清晰度名称
	 */
	public String name;
	/**
	 * 取播放地址的链接
	 */
	public String url;
	/**
	 * 清晰度, 数值越大越清晰
	 */
	public int definition;
}
