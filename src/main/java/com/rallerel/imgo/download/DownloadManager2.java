/*
 * Keeps the download queue as a static list of DownloadTasks, loaded from the DownloadInfo table
 * when the class is first used. Static methods add, remove, pause and restart tasks. startNext
 * starts the first eligible task only when no task has status 1. List and task changes are posted
 * to DownloadHandler, which calls the registered DownloadListener2s on the handler's thread.
 * Status 4 marks completed tasks, and status 2 or 5 makes a task eligible to start.
 */
package com.rallerel.imgo.download;

import android.os.Handler;
import android.os.Message;

import com.rallerel.imgo.download.dao.DownloadInfo;
import com.rallerel.imgo.download.dao.DownloadInfoDao;
import com.rallerel.imgo.util.Logger;
import com.rallerel.imgo.util.PrefUtil;
import com.rallerel.imgo.global.ImgoApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存管理
 */
public class DownloadManager2 {
	static List<DownloadListener2> listeners;
	private static List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	/**
	 * The no-argument Handler binds to the looper of the thread that loads this class, so listener
	 * callbacks run there.
	 */
	public static Handler handler = new DownloadHandler();// 通知专用

	static {
		if (tasks.size() == 0) {
			List<DownloadInfo> infos = ImgoApplication.getInstance()
					.getDownloadInfoDao().queryBuilder()
					.orderAsc(DownloadInfoDao.Properties.OperateTime).list();
			if (infos != null) {
				for (DownloadInfo info : infos) {
					DownloadTask task = new DownloadTask(info);
					tasks.add(task);
					// 启动时把状态为1或5的任务改为2
					if (task.getInfo().getStatus().intValue() == 1
							|| task.getInfo().getStatus().intValue() == 5) {
						// Tasks stored with status 1 or 5 come back as 2, so noneDownloading does
						// not count them as running and startNext can pick them up.
						task.getInfo().setStatus(2);
					}
				}
				sortTasks();
			}
		}
	}

	private static DownloadTask findTask(String url, List<DownloadTask> tasks) {
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				// Tasks are matched by URL, which is how addDownload rejects duplicates.
				if (task.getInfo().getUrl().equals(url)) {
					return task;
				}
			}
		}

		return null;
	}

	/**
	 * Puts unfinished tasks first and status-4 tasks last, each group in ascending operate time.
	 * For example, a status-4 task at 1000 and a status-2 task at 3000 end up with the status-2
	 * task first. startNext walks the list in order, so this also decides which pending task
	 * starts next.
	 */
	public static void sortTasks() {
		List<DownloadTask> completedTasks = new ArrayList<DownloadTask>();
		List<DownloadTask> pendingTasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : tasks) {
			if (task.getInfo().getStatus().intValue() == 4) {
				completedTasks.add(task);
			} else {
				pendingTasks.add(task);
			}
		}
		Collections.sort(completedTasks, new CompletedTimeComparator());
		Collections.sort(pendingTasks, new PendingTimeComparator());

		tasks.clear();
		tasks.addAll(pendingTasks);
		tasks.addAll(completedTasks);
		notifyListChanged();
	}

	public static void stopByVideoId(int videoId) {
		for (DownloadTask task : tasks) {
			if (task.getInfo().getVideoId().intValue() == videoId) {

				task.setProgress(0);
				task.setAllowMobileDownload(false);
				task.pause();
				break;
			}
		}

	}

	public static void addListener(DownloadListener2 listener) {
		if (listener != null) {
			if (listeners == null) {
				listeners = new ArrayList<DownloadListener2>();
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(DownloadListener2 listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * The new task is appended without re-sorting, and the refresh flag is stored before a start
	 * is attempted.
	 */
	public static void addDownload(DownloadInfo info, boolean allowMobile) {
		if (findTask(info.getUrl(), tasks) != null) {
			Logger.w("DownloadManager", "Downloader is exist");
			return;
		}

		DownloadTask task = new DownloadTask(info);
		task.setProgress(0);
		task.setAllowMobileDownload(allowMobile);
		tasks.add(task);
		PrefUtil.putBoolean("download_need_refresh", true);
		startNext();
	}

	/**
	 * notifyInfoChanged()
	 */
	public static void notifyTaskChanged(DownloadTask task) {
		// Posting instead of calling listeners directly makes them run on the handler's thread,
		// whichever thread reports the change.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = task;
		handler.sendMessage(msg);
	}
	 

	public static void removeTasks(List<DownloadTask> tasksToRemove) {
		if (tasksToRemove == null || tasksToRemove.size() == 0) {
			return;
		}

		// startNext runs only if a removed task was downloading; removing idle tasks leaves the
		// current download alone.
		boolean removedActiveTask = false;
		for (DownloadTask task : tasksToRemove) {
			if (task.isDownloading()) {
				removedActiveTask = true;
			}
			task.cancelDownload();
		}
		tasks.removeAll(tasksToRemove);
		notifyListChanged();

		if (removedActiveTask) {
			startNext();
		}
	}
	  
	 
	public static List<DownloadInfo> queryAllInfos()
	{
		List<DownloadInfo> infos = ImgoApplication.getInstance()
				.getDownloadInfoDao().queryBuilder()
				.list();	 
		return infos; 
	}
	 
	public static void removeByVideoId(int videoId) {
		boolean removedActiveTask = false;
		for (DownloadTask task : tasks) {
			if (task.getInfo().getVideoId().intValue() == videoId) {
				if (task.isDownloading()) {
					removedActiveTask = true;
				}
				task.cancelDownload();
				// The break right after removing avoids the ConcurrentModificationException the
				// next iteration would throw.
				tasks.remove(task);
				break;
			}
		}

		notifyListChanged();

		if (removedActiveTask) {
			startNext();
		}
	}

	 

	/**
	 * Returns the live list rather than a copy, so callers see and can change the queue directly.
	 */
	public static List<DownloadTask> getTasks() {
		return tasks;
	}
	
	public static boolean hasVideo(int videoId) {		
		for (DownloadTask task : tasks) {
			if (videoId == task.getInfo().getVideoId().intValue()) {		
												  
				return true;
				 
			}
		}		
			return false;
	 
	}
	// 没有已完成的对应任务时返回 null
	public static String getFilePath2(int videoId) {
		for (DownloadTask task : tasks) {
			if (videoId == task.getInfo().getVideoId().intValue() && task.getInfo().getStatus().intValue() == 4) {			
				return task.getInfo().getFilePath();
			}
		}		
		return null;

		  
	}

	/**
	 * Synchronized on the class, like noneDownloading and getFirstActive. The first task in list
	 * order with status 2 or 5 is started.
	 */
	public static synchronized void startNext() {
		if (noneDownloading()) {
			for (DownloadTask task : tasks) {
				if (task.getInfo().getStatus().intValue() == 2
						|| task.getInfo().getStatus().intValue() == 5) {
					task.startDownload();
					break;
				}
			}
		}
	}

	/**
	 * Each unfinished task has its progress reset, mobile download disallowed and pause called
	 * before startNext picks one.
	 */
	public static void resumeAll() {
		for (DownloadTask task : tasks) {
			if (task.getInfo().getStatus().intValue() != 4) {
				task.setProgress(0);
				task.setAllowMobileDownload(false);
				task.pause();
			}
		}
		startNext();

	}

	/**
	 * Only the status field changes, to 3; pause is not called and listeners are not notified
	 * here.
	 */
	public static void pauseAll() {
		for (DownloadTask task : tasks) {
			if (task.getInfo().getStatus().intValue() == 2
					|| task.getInfo().getStatus().intValue() == 5
					|| task.getInfo().getStatus().intValue() == 1) {
				task.getInfo().setStatus(3);
			}
		}
	}

	public static void notifyListChanged() {
		handler.sendEmptyMessage(1);
	}

	public static synchronized boolean noneDownloading() {
		int count = 0;
		for (DownloadTask task : tasks) {

			if (task.getInfo().getStatus().intValue() == 1) {

				count++;
			}
		}

		if (count < 1) {
			return true;
		}

		return false;
	}

	public static synchronized DownloadTask getFirstActive() {
		Iterator<DownloadTask> it = tasks.iterator();
		while (it.hasNext()) {
			DownloadTask task = it.next();
			if (task.isDownloading()) {
				return task;
			}
		}
		return null;
	}
}
