/*
 * Receives an update's start, then its failure or success.
 */
package com.rallerel.downloadsolibrary;

/**
 * 类功能说明 下载调用接口
 * 
 */
public interface UpdateListener {
    void onStart();
    void onFailure();

    void onSuccess();
}
