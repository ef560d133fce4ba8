/*
 * Callback the media engine raises as its buffered share changes.
 */
package com.rallerel.common.controller;

/**
 * 缓冲进度回调，percent为已缓冲的百分比
 */
public interface BufferingUpdateListener {
	void onBufferingUpdate(MediaControl player, int percent);
}
