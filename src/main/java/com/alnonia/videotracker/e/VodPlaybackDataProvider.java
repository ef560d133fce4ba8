package com.alnonia.videotracker.e;

/**
 * 点播页面另外提供播放位置
 */
public interface VodPlaybackDataProvider extends PlaybackDataProvider {
	/**
	 * @return 当前播放位置（秒）
	 */
	double getPosition();
}
