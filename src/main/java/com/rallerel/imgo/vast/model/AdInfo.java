/*
 * All ads from one request, as ordered groups with a group cursor that starts on the first group.
 * getAds flattens the groups into a new list on each call. The duration helpers sum the Linear
 * durations over that list.
 */
package com.rallerel.imgo.vast.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告请求得到的广告：按播放顺序排列的若干组广告
 */
public class AdInfo {
    private final List<AdConfig> adConfigs;
    /** 广告视频的数据超时，秒 */
    private final int timeout;
    /**
     * Starts at 0, the first group; nextConfig moves it on, and past the end getCurrentConfig is
     * null.
     */
    private int current;

    public AdInfo(List<AdConfig> adConfigs, int timeout) {
        this.adConfigs = adConfigs;
        this.timeout = timeout;
    }

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    /**
     * 所有组的广告，按播放顺序
     */
    public List<AdItem> getAds() {
        List<AdItem> ads = new ArrayList<>();
        for (AdConfig config : adConfigs) {
            ads.addAll(config.getAds());
        }
        return ads;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 正在播放的组，播完了返回 null
     */
    public AdConfig getCurrentConfig() {
        // With an empty group list, this is already null on the first call.
        return current < adConfigs.size() ? adConfigs.get(current) : null;
    }

    public AdConfig nextConfig() {
        current++;
        return getCurrentConfig();
    }

    /**
     * 正在播放的广告的 Creative
     */
    public Creative getCreative() {
        // Throws NullPointerException when there is no current group or ad, so callers need a
        // current ad first.
        return getCurrentConfig().getCurrentAd().getCreative();
    }

    /**
     * 所有广告的总时长，秒
     */
    public int getTotalDuration() {
        int total = 0;
        for (AdItem ad : getAds()) {
            // Every ad needs a Creative here; ads kept by AdListParser always have one.
            total += ad.getCreative().getLinear().getDuration();
        }
        return total;
    }

    /**
     * 从 ad 开始到全部广告播完的秒数：ad 与其后各条广告的时长之和
     */
    public int getEndTime(AdItem ad) {
        List<AdItem> ads = getAds();
        int end = 0;
        // AdItem does not override equals, so indexOf matches only the same object. When ad is
        // absent, i starts at -1 and the sum is 0. With durations 15, 30 and 10, the end time from
        // the second ad is 40.
        for (int i = ads.indexOf(ad); i >= 0 && i < ads.size(); i++) {
            end += ads.get(i).getCreative().getLinear().getDuration();
        }
        return end;
    }
}
