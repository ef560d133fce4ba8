/*
 * Plain record for one storage volume: its path, display name, removable flag, and sizes both as
 * raw numbers and as formatted text.
 */
package com.rallerel.imgo.vo;

/**
 * 一个存储卷
 */
public class StorageDeviceInfo {
    public String path;
    /**
     * 显示名称, 如 内置存储、外置存储1
     */
    public String displayName;
    /**
     * 是否可移除(外置)
     */
    public boolean removeable;
    public long totalSize;
    public long availableSize;
    public String formatTotalSize;
    public String formatAvailableSize;
}
