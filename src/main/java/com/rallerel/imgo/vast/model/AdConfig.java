package com.rallerel.imgo.vast.model;

import java.util.List;

/**
 * 一组连续播放的广告
 */
public class AdConfig {
    private List<AdItem> ads;

    public List<AdItem> getAds() {
        return ads;
    }
}
