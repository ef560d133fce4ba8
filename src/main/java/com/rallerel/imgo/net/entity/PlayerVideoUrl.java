package com.rallerel.imgo.net.entity;

/**
 * 调度返回的播放地址
 * 
 */
public class PlayerVideoUrl {
	/**
	 * "ok" 表示成功
	 */
	public String status;
	/**
	 * 播放地址
	 */
	public String info;
	/**
	 * "1" 表示第三方 CDN
	 */
	public String isothercdn;
}
