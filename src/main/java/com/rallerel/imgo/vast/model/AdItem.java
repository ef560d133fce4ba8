/*
 * One parsed VAST ad: its id, impression URLs, the Linear video inside an optional Creative, and
 * an optional pause image. The helpers return null or false when the Creative is absent.
 */
package com.rallerel.imgo.vast.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条广告（VAST 的一个 Ad）
 */
public class AdItem {
    public String adId;
    public final List<String> impressions = new ArrayList<>();
    /** 没有 Linear 时为 null */
    public Creative creative;
    /** NonLinear 的图片，正片暂停时展示 */
    public String pauseImage;

    public String getAdId() {
        return adId;
    }

    public Creative getCreative() {
        return creative;
    }

    /**
     * 广告视频的地址
     */
    public String getMediaUrl() {
        // A non-null result also means creative is non-null, which the parsers rely on when they
        // keep only ads with a media URL.
        return creative == null ? null : creative.linear.mediaUrl;
    }

    /**
     * 有点击跳转地址时显示“了解详情”
     */
    public boolean hasDetail() {
        return creative != null && !TextUtils.isEmpty(creative.linear.clickThrough);
    }
}
