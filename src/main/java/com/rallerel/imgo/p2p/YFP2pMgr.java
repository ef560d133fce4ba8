/*
 * Single wrapper around the Yfnet engine. getInstance gives the one instance, init starts the
 * engine and records its HTTP port, and per-task calls go through the hash stored on each
 * YFP2pTask. A task must be created with createTask before run, pause or the Set* calls reach the
 * engine; without a hash those calls do nothing. Engine events arrive at OnNotify, which passes
 * them to the single listener if one is set.
 */
package com.rallerel.imgo.p2p;

import com.yunfan.net.TaskInfo;
import com.yunfan.net.Yfnet;

/**
 * 对P2P引擎的封装：引擎在本机的HTTP端口上为每个任务提供播放地址，并通过回调通知任务状态。
 * A task is known to the engine by the hash it gets when created.
 */
public class YFP2pMgr implements Yfnet.Callback {

    /**
     * Created on the first getInstance call; that method is synchronized so that two threads get
     * the same instance.
     */
    private static YFP2pMgr instance = null;

    /**
     * Stays 0 until an init returns 0; a later failed init keeps the earlier port.
     */
    private int httpPort = 0;
    private OnNotifyMsgListener notifyListener = null;

    private YFP2pMgr() {
    }

    public static synchronized YFP2pMgr getInstance() {
        if (instance == null) {
            instance = new YFP2pMgr();
        }
        return instance;
    }

    /**
     * Starts the engine on config.mHttpport.
     *
     * @return 0 on success; anything else means the port could not be used
     */
    public int init(Config config) {
        Yfnet.SetCachePara(config.mConfigPath, config.mCachePath, config.mMaxusespace);
        // The engine is given this object as its Yfnet.Callback, which is how its events reach
        // OnNotify.
        int result = Yfnet.Init(config.mHttpport, this);
        if (result == 0) {
            httpPort = config.mHttpport;
        }
        return result;
    }

    /**
     * The local port play URLs go through; 0 before a successful init.
     */
    public int getHttpport() {
        return httpPort;
    }

    /**
     * Switches upload for the whole engine, not for one task.
     */
    public void enableP2pUpload(boolean enabled) {
        Yfnet.EnableUpload(enabled);
    }

    public void enableP2pDownload(boolean enabled) {
        Yfnet.EnableDownload(enabled);
    }

    public void CleanCache() {
        Yfnet.CleanCache();
    }

    /**
     * @param cachePath 广告缓存目录
     * @param maxSizeMb 广告缓存上限（MB）
     */
    public void setAdPara(String cachePath, int maxSizeMb) {
        Yfnet.SetAdPara(cachePath, maxSizeMb);
    }

    public void setApkType(int type) {
        Yfnet.SetApkType(type);
    }

    public void setNotifyListener(OnNotifyMsgListener listener) {
        notifyListener = listener;
    }

    /**
     * Creates the task in the engine; it stays paused until runTask.
     */
    public void createTask(YFP2pTask task) {
        // When the engine returns no hash, the task keeps STATUS_NONE and a null hash, so later
        // calls on it are skipped.
        String hash = Yfnet.CreateTask(task.getUrl(), task.getRefUrl());
        if (hash != null) {
            task.setStrHash(hash);
            task.setStatus(YFP2pTask.STATUS_PAUSED);
        }
    }

    /**
     * A task not created yet is left alone.
     */
    public void runTask(YFP2pTask task) {
        // The status changes only when the engine returns 0; on any other result it keeps its old
        // value.
        if (task.getStrHash() != null && Yfnet.RunTask(task.getStrHash()) == 0) {
            task.setStatus(YFP2pTask.STATUS_RUNNING);
        }
    }

    public void pauseTask(YFP2pTask task) {
        if (task.getStrHash() != null && Yfnet.PauseTask(task.getStrHash()) == 0) {
            task.setStatus(YFP2pTask.STATUS_PAUSED);
        }
    }

    /**
     * @return null for a task not created yet
     */
    public TaskInfo getTaskInfo(YFP2pTask task) {
        return Yfnet.QueryTask(task.getStrHash());
    }

    /**
     * Tells the engine whether the player is reading this task now.
     */
    public void SetTaskPlayingStatus(YFP2pTask task, boolean playing) {
        if (task.getStrHash() != null) {
            Yfnet.SetTaskPlayingStatus(task.getStrHash(), playing);
        }
    }

    /**
     * @param duration 视频时长（秒）
     */
    public void SetVideoDuration(YFP2pTask task, int duration) {
        if (task.getStrHash() != null) {
            Yfnet.SetVideoDuration(task.getStrHash(), duration);
        }
    }

    /**
     * @param pos the byte offset the download should start from
     */
    public void SetPlayingPos(YFP2pTask task, long pos) {
        if (task.getStrHash() != null) {
            Yfnet.SetPlayingPos(task.getStrHash(), pos);
        }
    }

    @Override
    public void OnNotify(int cmd, int param, String hash) {
        // With no listener set, the notice is dropped; setNotifyListener replaces any earlier
        // listener rather than adding another.
        if (notifyListener != null) {
            notifyListener.onNotify(cmd, param, hash);
        }
    }

    /**
     * 引擎启动参数
     */
    public static class Config {
        public String mConfigPath;
        public String mCachePath;
        public int mHttpport;
        /**
         * 最大缓存空间（MB）
         */
        public int mMaxusespace;
    }

    /**
     * 引擎通知：cmd 0 任务完成，2 内存不足
     */
    public interface OnNotifyMsgListener {
        void onNotify(int cmd, int param, String hash);
    }
}
