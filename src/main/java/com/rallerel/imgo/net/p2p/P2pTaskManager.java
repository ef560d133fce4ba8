package com.rallerel.imgo.net.p2p;

import android.os.Handler;

import com.rallerel.common.util.PlaybackHelper;
import com.rallerel.imgo.global.AppConstants;
import com.rallerel.imgo.p2p.YFP2pMgr;
import com.rallerel.imgo.p2p.YFP2pMgr.OnNotifyMsgListener;
import com.rallerel.imgo.p2p.YFP2pTask;
import com.rallerel.imgo.p2p.utils.YFTaskUtils;
import com.rallerel.imgo.p2p.utils.YFUrlUtils;
import com.rallerel.imgo.vast.model.AdConfig;
import com.rallerel.imgo.vast.model.AdInfo;
import com.rallerel.imgo.vast.model.AdItem;
import com.yunfan.net.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * P2P任务管理
 */
public class P2pTaskManager {
    /**
     * Static, so one handler serves all instances. The no-argument Handler constructor binds it to
     * the looper of the thread that first initializes this class, so that thread must have a
     * looper.
     */
    static Handler memoryHandler = new MemoryWarningHandler();
    /**
     * P2P任务列表
     */
    List<YFP2pTask> taskList = null;
    private YFP2pTask currentTask = null;
    /**
     * Statuses captured by saveTaskStates, one per taskList index. It is null when no snapshot is
     * pending.
     */
    private List<Integer> savedStatuses = null;
    private int savedCurrentStatus = -1;
    /**
     * 列表中最后一个任务是否已完成
     */
    private boolean playbackFinished = false;
    /**
     * Registered with the engine in the constructor when P2P is enabled. release replaces it with
     * null.
     */
    private OnNotifyMsgListener notifyListener = new P2pNotifyListener(this);

    public P2pTaskManager() {
        initNotifyListener();
    }

    /**
     * Converts a progress fraction into a byte offset, so a file length of 10,000,000 at progress
     * 0.25 gives 2,500,000. Returns 0 when the task is null or the engine has no info for it.
     */
    private long computePlayedBytes(YFP2pTask task, float progress) {
        long len = 0;
        if (task != null) {
            TaskInfo taskinfo = YFP2pMgr.getInstance().getTaskInfo(task);
            if (taskinfo != null) {
                len = Math.round(taskinfo.filelen * progress);
            }
        }
        return len;
    }

    /**
     * Each ad item's media URL becomes a task whose two URLs are the same. Only the first task in
     * the list is created and run here; the others wait until onTaskFinished reaches them.
     * taskList must already exist, which setVastData ensures.
     */
    private void addVastTasks(List<AdConfig> groups) {
        if (groups != null && P2pTaskManager.this.taskList != null) {
            for (AdConfig group : groups) {
                List<AdItem> items = group.getAds();
                if (items != null) {
                    for (AdItem item : items) {
                        String url = item.getMediaUrl();
                        YFP2pTask task = new YFP2pTask(url, url, true);
                        taskList.add(task);
                    }
                }
            }
            //提前下载广告
            if (taskList.size() > 0) {
                YFP2pTask task = taskList.get(0);
                YFP2pMgr.getInstance().createTask(task);
                YFP2pMgr.getInstance().runTask(task);
            }
        }
    }

    /**
     * 任务完成或下载状态变化
     *
     * @param hash 完成任务的hash
     */
    final void onTaskFinished(String hash) {
        // A matching hash starts only the following task, and only if its status is STATUS_NONE. A
        // match on the last task marks playbackFinished and resumes currentTask instead. A null or
        // empty hash runs every listed task. taskList must be non-null; P2pNotifyListener checks
        // this before calling.
        if (hash != null && !hash.isEmpty()) {
            // Hashes are compared ignoring case, and tasks without a hash are skipped. When the
            // next task is not STATUS_NONE, the scan goes on instead of returning. With three
            // tasks, a match at index 1 starts index 2, and a match at index 2 finishes the queue.
            for (int i = 0; i < taskList.size(); i++) {
                String strHash = taskList.get(i).getStrHash();
                if (strHash != null && hash.equalsIgnoreCase(strHash)) {
                    if (i >= taskList.size() - 1) {
                        playbackFinished = true;
                        if (currentTask != null) {
                            resumeCurrentTask();
                        }
                        return;
                    }
                    // 启动下一个尚未创建的任务
                    YFP2pTask task = taskList.get(i + 1);
                    if (task.getStatus() == YFP2pTask.STATUS_NONE) {
                        YFP2pMgr.getInstance().createTask(task);
                        YFP2pMgr.getInstance().runTask(task);
                        return;
                    }
                }
            }
        } else {
            for (YFP2pTask task : taskList) {
                YFP2pMgr.getInstance().runTask(task);
            }
        }
    }

    /**
     * Both steps happen only if P2P is enabled when the manager is built.
     */
    private void initNotifyListener() {
        if (AppConstants.p2pEnabled) {
            P2pManager.applyWifiUploadPolicy();
            YFP2pMgr.getInstance().setNotifyListener(notifyListener);
        }
    }

    private void resumeCurrentTask() {
        if (AppConstants.p2pEnabled) {
            // Skipped when the status is already STATUS_RUNNING. The task is marked as playing
            // before it runs.
            if (currentTask != null && currentTask.getStatus() != YFP2pTask.STATUS_RUNNING) {
                YFP2pMgr.getInstance().SetTaskPlayingStatus(currentTask, true);
                YFP2pMgr.getInstance().runTask(currentTask);
            }
        }
    }

    /**
     * 暂停当前播放任务
     */
    private void pauseCurrentTask() {
        if (AppConstants.p2pEnabled) {
            // Skipped when the status is already STATUS_PAUSED. The task is marked as not playing
            // before it pauses.
            if (currentTask != null && currentTask.getStatus() != YFP2pTask.STATUS_PAUSED) {
                YFP2pMgr.getInstance().SetTaskPlayingStatus(currentTask, false);
                YFP2pMgr.getInstance().pauseTask(currentTask);
            }
        }
    }

    /**
     * Pauses every queued task that is not already paused. currentTask is never added to taskList,
     * so it is left alone here.
     */
    private void pauseAllTasks() {
        if (AppConstants.p2pEnabled) {
            if (taskList != null) {
                for (YFP2pTask task : taskList) {
                    if (task.getStatus() != YFP2pTask.STATUS_PAUSED) {
                        YFP2pMgr.getInstance().pauseTask(task);
                    }
                }
            }
        }
    }

    /**
     * 在taskList中找url对应的task，如果没找到就创建新的task，最后在返回这个task对应的地址。
     *
     * @param url 播放地址
     * @return 返回新地址
     */
    public String getProxyUrl(String url) {
        // A task not found in taskList is created and run but is not added to the list, so a later
        // call for the same URL builds another task. Without a hash, the original url is returned.
        String playUrl = url;
        if (AppConstants.p2pEnabled) {
            YFP2pTask task = YFTaskUtils.findTask(playUrl, taskList);
            if (task == null) {
                task = new YFP2pTask(playUrl, playUrl, true);
            }
            if (task.getStatus() == YFP2pTask.STATUS_NONE) {
                YFP2pMgr.getInstance().createTask(task);
                YFP2pMgr.getInstance().runTask(task);
            }
            if (task != null && task.getStrHash() != null) {
                StringBuilder sbdr = new StringBuilder();
                sbdr.append("").append(YFP2pMgr.getInstance().getHttpport());
                playUrl = YFUrlUtils.getLocalUrl(playUrl, "127.0.0.1", sbdr.toString(), task.getStrHash());
            }
        }
        return playUrl;
    }

    public void pause() {
        if (AppConstants.p2pEnabled) {
            pauseCurrentTask();
            pauseAllTasks();
        }
    }

    /**
     * 设置当前任务的视频时长
     *
     * @param duration 时长
     */
    public void setVideoDuration(int duration) {
        if (AppConstants.p2pEnabled) {
            if (currentTask != null) {
                YFP2pMgr.getInstance().SetVideoDuration(currentTask, duration);
            }
        }
    }

    /**
     * A null adinfo leaves the queue untouched. Otherwise the old tasks are paused and discarded,
     * and playbackFinished is cleared, so startPlayTask will not run a new currentTask until the
     * new ads have finished.
     */
    public synchronized void setVastData(AdInfo adinfo) {
        if (AppConstants.p2pEnabled) {
            if (adinfo != null) {
                if (taskList != null) {
                    pauseAllTasks();
                    taskList.clear();
                    taskList = null;
                }
                playbackFinished = false;
                taskList = new ArrayList<>();
                addVastTasks(adinfo.getAdConfigs());
            }
        }
    }

    /**
     * 创建新的播放任务并设置播放位置
     *
     * @param playUrl  当前播放地址
     * @param fileName 文件名称
     * @param duration 播放进度比例
     */
    public synchronized void startPlayTask(String playUrl, String fileName,
                                           String duration) {
        if (AppConstants.p2pEnabled) {
            // Null arguments and URLs that YFUrlUtils.isM3u8 accepts never get a task.
            if (playUrl == null || fileName == null || YFUrlUtils.isM3u8(playUrl)) {
                return;
            }
            // The previous task is paused and dropped. It was never in taskList.
            if (currentTask != null) {
                pauseCurrentTask();
                currentTask = null;
            }
            String fixedURL = YFUrlUtils.getMangoFixedUrl(playUrl, fileName);
            currentTask = new YFP2pTask(playUrl, fixedURL, false);
            YFP2pMgr.getInstance().createTask(currentTask);

            float progress = 0.0f;
            // The duration string is parsed into a progress fraction, which is 0 when absent, and
            // then turned into the byte position where playback starts.
            if (duration != null) {
                progress = PlaybackHelper.parseProgress(duration);
            }
            long pos = computePlayedBytes(currentTask, progress);

            YFP2pMgr.getInstance().SetPlayingPos(currentTask, pos);
            // The task runs here only after the ad queue has finished. Otherwise it waits for
            // onTaskFinished or getPlayUrl to resume it.
            if (playbackFinished) {
                YFP2pMgr.getInstance().runTask(currentTask);
            }
        }
    }

    /**
     * 播放原理：将P2P任务替换URL, 并启动P2P任务.
     *
     * @param url      原播放地址
     * @param fileName 文件名称
     * @param duration 播放进度比例
     */
    public String getPlayUrl(String url, String fileName, String duration) {
        // Returns url unchanged unless both arguments are non-null, P2P is enabled and the URL is
        // not m3u8. An existing currentTask is kept even when url differs, and its hash goes into
        // the proxy address. resumeCurrentTask then runs the task even if the ad queue has not
        // finished.
        if (url != null && fileName != null && AppConstants.p2pEnabled && !YFUrlUtils.isM3u8(url)) {
            //暂停其他任务
            pauseAllTasks();
            //创建当前任务
            if (currentTask == null) {
                startPlayTask(url, fileName, duration);
            }
            //启动当前任务
            resumeCurrentTask();
            String playUrl = url;
            //生成本地的playUrl
            if (currentTask != null && currentTask.getStrHash() != null) {
                StringBuilder sbdr = new StringBuilder();
                sbdr.append("").append(YFP2pMgr.getInstance().getHttpport());
                playUrl = YFUrlUtils.getLocalUrl(playUrl, "127.0.0.1", sbdr.toString(), currentTask.getStrHash());
                if (playUrl != null) {
                    url = playUrl;
                }
            }
        }
        return url;
    }

    public void release() {
        if (AppConstants.p2pEnabled) {
            YFP2pMgr.getInstance().setNotifyListener(null);
            reset();
        }
    }

    /**
     * Records statuses only. A later restoreTaskStates reruns the tasks that were STATUS_RUNNING.
     * savedCurrentStatus keeps its old value when currentTask is null.
     */
    public void saveTaskStates() {
        if (AppConstants.p2pEnabled) {
            if (taskList != null) {
                savedStatuses = new ArrayList<>();
                for (YFP2pTask task : taskList) {
                    savedStatuses.add(task.getStatus());
                }
            }
            if (currentTask != null) {
                savedCurrentStatus = currentTask.getStatus();
            }
        }
    }

    public void restoreTaskStates() {
        if (AppConstants.p2pEnabled) {
            if (savedStatuses != null) {
                if (taskList != null) {
                    // Only tasks saved as STATUS_RUNNING run again. Indices past a shorter current
                    // list are skipped. The snapshot is discarded after use.
                    for (int i = 0; i < savedStatuses.size(); i++) {
                        int status = savedStatuses.get(i);
                        if (status == YFP2pTask.STATUS_RUNNING && i < taskList.size()) {
                            YFP2pMgr.getInstance().runTask(taskList.get(i));
                        }
                    }
                }
                savedStatuses.clear();
                savedStatuses = null;
            }
            // The saved status is reset to -1 afterwards, so each snapshot is applied to
            // currentTask at most once.
            if (currentTask != null) {
                if (savedCurrentStatus == YFP2pTask.STATUS_RUNNING) {
                    YFP2pMgr.getInstance().runTask(currentTask);
                }
                savedCurrentStatus = -1;
            }
        }
    }

    public void prepareP2p() {
        if (AppConstants.p2pEnabled) {
            P2pManager.applyWifiUploadPolicy();
        }
    }

    /**
     * Pauses everything, then forgets the queue and currentTask and clears playbackFinished. The
     * listener stays registered, but P2pNotifyListener ignores notifications while taskList is
     * null.
     */
    public void reset() {
        if (AppConstants.p2pEnabled) {
            pause();

            if (taskList != null) {
                taskList.clear();
                taskList = null;
            }
            currentTask = null;
            playbackFinished = false;
        }
    }
}
