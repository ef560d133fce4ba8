package com.alnonia.videotracker.e;

/**
 * 播放页面向跟踪器提供的实时播放数据，随每次上报读取
 */
public interface PlaybackDataProvider {
	/**
	 * @return 当前码率（kbps），不知道时为0
	 */
	double getBitrate();

	/**
	 * @return 当前帧率，不知道时为0
	 */
	double getFrameRate();
}
