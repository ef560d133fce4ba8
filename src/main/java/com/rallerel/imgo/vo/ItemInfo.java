/*
 * Row model for the play-history list. The two-argument constructor builds a header row and the
 * four-argument one a video row; the other fields keep their defaults until set.
 */
package com.rallerel.imgo.vo;

/**
 * 播放记录列表的一行: type 0 是分组标题, 1 是视频
 */
public class ItemInfo {
    public int type;
    public String title;
    public int videoId;
    /**
     * 观看进度, 显示用文字
     */
    public String watchTime;
    /**
     * 来源设备
     */
    public String from;
    /**
     * 观看到的秒数
     */
    public int recordTime;
    /**
     * 分组标题在播放记录中的下标: 0=今天 1=一周内 2=更早
     */
    public int listPosition;

    public ItemInfo(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * from, recordTime and listPosition are left at their defaults for the caller to fill.
     */
    public ItemInfo(int type, int videoId, String title, String watchTime) {
        this.type = type;
        this.videoId = videoId;
        this.title = title;
        this.watchTime = watchTime;
    }
}
