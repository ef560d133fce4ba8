/*
 * One group of ads played in sequence, with a cursor that starts before the first ad: nextAd
 * advances it, and getCurrentAd reads it without moving it.
 */
package com.rallerel.imgo.vast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组连续播放的广告
 */
public class AdConfig {
    private final List<AdItem> ads = new ArrayList<>();
    /** 广告视频的数据超时，秒；0 时用 AdInfo 的 */
    private final int timeout;
    /** 已取出的最后一条广告 */
    private int current = -1;

    public AdConfig(int timeout) {
        this.timeout = timeout;
    }

    public List<AdItem> getAds() {
        return ads;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 取下一条待播广告，没有了返回 null
     */
    public AdItem nextAd() {
        // At the end the cursor stays on the last ad, so getCurrentAd keeps returning that ad
        // after nextAd has given null.
        if (current + 1 >= ads.size()) {
            return null;
        }
        current++;
        return ads.get(current);
    }

    public AdItem getCurrentAd() {
        // Before the first nextAd, current is -1 and this gives null.
        return current >= 0 && current < ads.size() ? ads.get(current) : null;
    }
}
