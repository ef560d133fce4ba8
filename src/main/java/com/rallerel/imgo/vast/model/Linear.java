/*
 * Linear video data that VastParser.readAd fills in: whole-second duration, the first non-empty
 * MediaFile, the click-through and click tracking URLs, and tracking URLs keyed by event name.
 */
package com.rallerel.imgo.vast.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VAST 的 Linear：贴片视频
 */
public class Linear {
    /** 时长，秒 */
    public int duration;
    /** 第一个 MediaFile */
    public String mediaUrl;
    public String clickThrough;
    public final List<String> clickTrackings = new ArrayList<>();
    /** Tracking 地址，按 event 分组 */
    public final Map<String, List<String>> trackingEvents = new HashMap<>();

    public int getDuration() {
        return duration;
    }
}
