package com.rallerel.imgo.vast.model;

import java.util.List;

/**
 * 一次广告请求得到的广告：按播放顺序排列的若干组广告
 */
public class AdInfo {
    private List<AdConfig> adConfigs;

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }
}
