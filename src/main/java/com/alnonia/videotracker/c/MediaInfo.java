package com.alnonia.videotracker.c;

/**
 * 准备完成时得到的媒体信息，随 Player.endPreparing 交给跟踪器
 */
public class MediaInfo {
	/**
	 * 视频时长（秒），直播为0
	 */
	public int durationSeconds;
}
