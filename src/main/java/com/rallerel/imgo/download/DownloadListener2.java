package com.rallerel.imgo.download;

/**
 * 缓存任务监听
 */
public interface DownloadListener2 {
	/**
	 * 任务列表变化时回调
	 */
	public void onListChanged();

	/**
	 * 单个任务变化时回调
	 */
	public void onTaskChanged(DownloadTask task);
	
}
