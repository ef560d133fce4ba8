/*
 * A record of a video's id, source path, stop position and total duration, all fixed at
 * construction.
 */
package com.rallerel.common.model;

/**
 * 断点：某个视频上次播放停止的位置，时间为毫秒
 */
public class BreakPoint {
	private String videoId;
	private String path;
	private int position;
	private int duration;

	public BreakPoint(String videoId, String path, int position, int duration) {
		this.videoId = videoId;
		this.path = path;
		this.position = position;
		this.duration = duration;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getPath() {
		return path;
	}

	public int getPosition() {
		return position;
	}

	public int getDuration() {
		return duration;
	}
}
