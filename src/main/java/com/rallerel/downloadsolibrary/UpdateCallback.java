/*
 * A single flag guarded by the object's monitor, so threads see each other's writes; checking and
 * setting are separate locked calls.
 */
package com.rallerel.downloadsolibrary;

/**
 * 记录是否有更新正在进行, 同一时间只运行一次更新
 */
public class UpdateCallback {
    private boolean updating = false;

    public synchronized boolean isUpdating() {
        return updating;
    }

    public synchronized void setUpdating(boolean updating) {
        this.updating = updating;
    }
}
