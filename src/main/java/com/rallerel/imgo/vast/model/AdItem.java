package com.rallerel.imgo.vast.model;

/**
 * 一条广告
 */
public class AdItem {
    private String mediaUrl;

    /**
     * 广告视频的地址
     */
    public String getMediaUrl() {
        return mediaUrl;
    }
}
