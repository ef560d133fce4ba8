package com.rallerel.imgo.global;

/**
 * 服务器地址配置
 * <p>
 * Every field holds scheme and host only; callers add the path. The fields are not final so the
 * test switch (ApiEnvCheckListener) and a test run can point them at another server.
 */
public class AppConfig {

	/** 正式接口地址 */
	public static String RELEASE_HOST = "http://mobile.api.video.example";

	/** 测试接口地址 */
	public static String TEST_HOST = "http://mobiletest.api.video.example";

	/**
	 * 当前接口地址: relative API paths, the web pages (pay, help, play error, login) and the RSA
	 * key are all read from here.
	 */
	public static String baseUrl = RELEASE_HOST;

	/** 评论服务 */
	public static String COMMENT_HOST = "http://comment.videosite.example";

	/** 直播接口 */
	public static String LIVE_HOST = "http://live.api.rallerel.com";

	/** 头像上传 */
	public static String UPLOAD_HOST = "https://upload.example";

	/** 播放统计、错误上报 */
	public static String STAT_HOST = "http://mpp.stat.example";

	/** 播放心跳 */
	public static String METRICS_HOST = "http://metrics.example";

	/** 播放跟踪数据收集 */
	public static String COLLECTOR_HOST = "http://recv-vd.collector.example";

	/** 播放跟踪数据收集（备用） */
	public static String COLLECTOR_BACKUP_HOST = "http://recv-vd.collector-backup.example";

	/** 微博授权回调地址所在的网站 */
	public static String APP_SITE_HOST = "http://www.videoapp.example";

	/** 网站 */
	public static String SITE_HOST = "http://www.videosite.example";

	/** 贴片广告 */
	public static String AD_HOST = "http://ad.videosite.example";
}
