package com.rallerel.mpdt.provider;

/**
 * 向播放统计提供当前播放位置。
 */
public interface PlayPositionProvider {

	/**
	 * @return 当前播放位置，单位秒
	 */
	int getCurrentPlayTime();
}
