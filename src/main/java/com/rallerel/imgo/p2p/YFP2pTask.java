/*
 * Holds one P2P task. The url, refUrl and ad flag are fixed by the constructor; the engine hash
 * and status can be set only by code in the same package, which is YFP2pMgr. Status goes from
 * STATUS_NONE to STATUS_PAUSED when the task is created, then moves between PAUSED and RUNNING.
 */
package com.rallerel.imgo.p2p;

/**
 * 一个P2P任务：url为下载地址，refUrl为在引擎中标识内容的地址
 */
public class YFP2pTask {

    /**
     * Not created in the engine yet.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_RUNNING = 0;
    /**
     * Created or paused, not running.
     */
    public static final int STATUS_PAUSED = 1;

    private final String url;
    private final String refUrl;
    /**
     * 广告任务
     */
    private final boolean ad;
    private String strHash = null;
    /**
     * A new task reports -1 until YFP2pMgr creates it in the engine.
     */
    private int status = STATUS_NONE;

    public YFP2pTask(String url, String refUrl, boolean ad) {
        this.url = url;
        this.refUrl = refUrl;
        this.ad = ad;
    }

    public String getUrl() {
        return url;
    }

    public String getRefUrl() {
        return refUrl;
    }

    /**
     * The engine's hash for the task; null until it is created.
     */
    public String getStrHash() {
        return strHash;
    }

    void setStrHash(String strHash) {
        this.strHash = strHash;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
