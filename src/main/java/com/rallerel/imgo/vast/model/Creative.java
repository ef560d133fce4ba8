/*
 * Holds the Linear of one ad; AdItem reads the media URL and click-through through its linear
 * field.
 */
package com.rallerel.imgo.vast.model;

/**
 * VAST 的 Creative，持有贴片视频
 */
public class Creative {
    public final Linear linear;

    public Creative(Linear linear) {
        this.linear = linear;
    }

    public Linear getLinear() {
        return linear;
    }
}
