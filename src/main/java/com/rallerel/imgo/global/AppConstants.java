/*
 * Holds app-wide switches and a table from library type id to a string resource. The final flags
 * are fixed when the app is built. The other fields are plain static fields that can change at run
 * time, and nothing here synchronizes them.
 */
package com.rallerel.imgo.global;

import android.util.SparseIntArray;

import com.dianjing.yingshi.free.R;

/**
 * 全局常量和开关
 */
public class AppConstants {

	/** 调试模式，发布版为 false */
	public static final boolean DEBUG = false;

	/** 输出日志（测试页可切换） */
	public static boolean logEnabled = DEBUG;

	/** 测试页的代理开关 */
	public static boolean proxyEnabled = false;

	/** P2P 代理已启动 */
	public static boolean yfProxyOpen = false;

	/** P2P 下载开启 */
	public static boolean p2pEnabled = false;

	/** P2P 上传开启 */
	public static boolean enableP2pUpload = false;

	/** 使用硬件解码 */
	public static boolean useHardwareDecoder = false;

	/** 演唱会直播页的软解码开关 */
	public static final boolean SOFT_DECODE = false;

	/** 允许非 WiFi 下载 */
	public static boolean allowUnwifiDownload = false;

	/** 推送的版本标签，版本标签都以 "V" 开头 */
	public static final String pushVersionTag = "V4.3.1";

	/** 片库类型 id 对应的统计名称 */
	public static final SparseIntArray TYPE_NAME_IDS = new SparseIntArray();

	static {
		// SparseIntArray.get returns 0 for a key that is absent, so a type id outside 1 to 8
		// yields no resource id.
		TYPE_NAME_IDS.put(1, R.string.type_name_variety);
		TYPE_NAME_IDS.put(2, R.string.type_name_tv_series);
		TYPE_NAME_IDS.put(3, R.string.type_name_movie);
		TYPE_NAME_IDS.put(4, R.string.type_name_music);
		TYPE_NAME_IDS.put(5, R.string.type_name_documentary);
		TYPE_NAME_IDS.put(6, R.string.type_name_cartoon);
		TYPE_NAME_IDS.put(7, R.string.type_name_life);
		TYPE_NAME_IDS.put(8, R.string.type_name_news);
	}
}
