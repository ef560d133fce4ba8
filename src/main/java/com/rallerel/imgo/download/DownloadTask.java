/*
 * One cached download and its status changes, each saved by updateStatus to the DownloadInfo row
 * before DownloadManager2 refreshes the list. Codes: 1 downloading, 2 waiting, 3 paused, 4 done, 5
 * waiting for network, 6 removed. Only one task should download at a time: startDownload parks a
 * task at 2 while another runs, and suspend and complete call DownloadManager2.startNext to move
 * the queue on. The transfer runs on a DownloadThread that stopThread flags as cancelled, and
 * reportStats posts each attempt.
 */
package com.rallerel.imgo.download;

import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.global.AppConfig;
import com.rallerel.imgo.global.ImgoApplication;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.util.StorageManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 一个缓存任务: 保存的信息, 下载线程和状态切换
 */
public class DownloadTask {
	static final String TAG = "DownloadTask";

	/**
	 * 在主线程提示存储问题: 1 空间不足, 4 存储卡不可用, 5 文件被删除
	 */
	static final Handler mainHandler = new DownloadTipHandler();

	final DownloadInfo info;
	final DownloadTask self = this;
	/**
	 * Held by the running DownloadThread, so a second thread of the same task gives way.
	 */
	final ReentrantLock lock = new ReentrantLock();
	StorageManager listener;

	private DownloadThread thread;
	private int progress;
	/**
	 * A per-task switch kept only in memory; isNetworkPermitted also checks the global
	 * unwifi_download preference beside it.
	 */
	private boolean allowMobileDownload;

	public DownloadTask(DownloadInfo info) {
		this.info = info;
		// 新任务入库; 从库里读出的任务已有 _id
		if (info.getId() == null) {
			ImgoApplication.getInstance().getDownloadInfoDao().insert(info);
		}
	}

	public DownloadInfo getInfo() {
		return info;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * 是否允许用移动网络缓存
	 */
	public void setAllowMobileDownload(boolean allow) {
		allowMobileDownload = allow;
	}

	public boolean isDownloading() {
		return info.getStatus().intValue() == 1;
	}

	/**
	 * Wi-Fi, or a mobile network the user allowed for this task or for all downloads.
	 */
	boolean isNetworkPermitted() {
		// Example: on mobile data with allowMobileDownload false and unwifi_download off this is
		// false, and either switch on makes it true. With no network at all it is false.
		return NetworkUtil.isWifi() || (NetworkUtil.isNetworkAvailable()
				&& (allowMobileDownload || PrefUtil.getBoolean("unwifi_download")));
	}

	/**
	 * Starts a thread for this task. While another task downloads, this one waits (status 2) and
	 * DownloadManager2.startNext starts it later.
	 */
	public void startDownload() {
		// A task already at status 1 is not parked: it gets a new thread even while another task
		// runs.
		if (!isDownloading() && !DownloadManager2.noneDownloading()) {
			updateStatus(2);
			return;
		}
		info.setSpeed(0);
		updateStatus(1);
		thread = new DownloadThread(this);
		thread.start();
	}

	/**
	 * 回到等待(2)
	 */
	public void pause() {
		// Unlike suspend, neither broadcasts nor starts the next task, so the queue stays as it
		// is.
		stopThread();
		updateStatus(2);
	}

	/**
	 * 暂停(3), 让下一个等待的任务开始
	 */
	public void suspend() {
		// The thread is flagged and status 3 saved before startNext runs, so this task no longer
		// has status 1 when the next one is chosen.
		stopThread();
		updateStatus(3);
		sendBroadcast(new Intent("com.rallerel.imgo.download.action.PAUSE"));
		DownloadManager2.startNext();
	}

	/**
	 * 等待网络(5)
	 */
	void waitForNetwork() {
		info.setSpeed(0);
		// Neither stops the thread nor calls startNext, so no other task starts while this one
		// waits.
		updateStatus(5);
	}

	/**
	 * 已完成(4): 通知栏提示完成, 下一个等待的任务开始
	 */
	void complete() {
		info.setSpeed(0);
		updateStatus(4);
		Intent it = new Intent("com.rallerel.imgo.download.action.COMPLETE");
		it.putExtra("video_name", info.getName());
		it.putExtra("video_path", info.getFilePath());
		it.putExtra("video_id", info.getVideoId().intValue());
		sendBroadcast(it);
		DownloadManager2.startNext();
	}

	/**
	 * 删除任务: 停止下载, 删除文件和记录
	 */
	public void cancelDownload() {
		// Read before the status becomes 6, since after that isDownloading is always false and the
		// PAUSE broadcast below could never go out.
		boolean wasDownloading = isDownloading();
		stopThread();
		// 6: removed; a thread still running leaves the status and the file alone
		info.setStatus(6);
		if (info.getFilePath() != null) {
			new File(info.getFilePath()).delete();
		}
		ImgoApplication.getInstance().getDownloadInfoDao().delete(info);
		if (wasDownloading) {
			sendBroadcast(new Intent("com.rallerel.imgo.download.action.PAUSE"));
		}
	}

	void updateStatus(int status) {
		info.setStatus(status);
		ImgoApplication.getInstance().getDownloadInfoDao().update(info);
		DownloadManager2.notifyListChanged();
	}

	void sendBroadcast(Intent intent) {
		// setPackage limits the broadcast to this app's own receivers.
		intent.setPackage(ImgoApplication.getAppContext().getPackageName());
		ImgoApplication.getAppContext().sendBroadcast(intent);
	}

	private void stopThread() {
		// Only flags the thread and does not wait for it, so the thread may still be running when
		// this returns.
		info.setSpeed(0);
		if (thread != null) {
			thread.setCancelled(true);
		}
	}

	/**
	 * 上报一次下载过程, 在下载线程里发出
	 */
	void reportStats(String sessionId, int videoId, String clientId, String videoUrl, String range,
			String contentRange, long contentLength, long totalSize, int completeSize, long sizeDelta,
			String responseHeaders, String status, String statusMessage, int responseCode) {
		// true makes fastjson keep insertion order, so the fields go out in the order they are put
		// here.
		JSONObject stats = new JSONObject(true);
		stats.put("sessionId", sessionId);
		stats.put("videoId", videoId);
		stats.put("clientId", clientId);
		stats.put("videoUrl", videoUrl);
		stats.put("range", range);
		stats.put("contentRange", contentRange);
		stats.put("contentLength", contentLength);
		stats.put("totalSize", totalSize);
		stats.put("completeSize", completeSize);
		stats.put("sizeDelta", sizeDelta);
		stats.put("responseHeaders", responseHeaders);
		stats.put("status", status);
		stats.put("statusMessage", statusMessage);
		stats.put("responseCode", responseCode);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.STAT_HOST + "/v1/download/report")
					.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(15 * 1000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			// The JSON is URL-encoded into a single data form field in UTF-8, and setDoOutput
			// makes the request a POST.
			out.write(("data=" + URLEncoder.encode(stats.toJSONString(), "UTF-8")).getBytes("UTF-8"));
			out.close();
			Logger.log(TAG, "report " + status + ": " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException e) {
			// IOExceptions are logged and swallowed, so the caller never sees a failed report.
			Logger.log(TAG, "report failed: " + e.getMessage());
		}
	}

	/**
	 * 异常的完整堆栈文字
	 */
	static String getMessage(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
