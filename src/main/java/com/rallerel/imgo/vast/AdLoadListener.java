/*
 * Callbacks that AdPlayer and its image listener call while a pause-ad image loads: onStart, then
 * onError with a numeric code, or onComplete.
 */
package com.rallerel.imgo.vast;

/**
 * 暂停广告图片的加载过程
 */
public interface AdLoadListener {

    void onStart();

    void onError(int code, String message);

    void onComplete();
}
