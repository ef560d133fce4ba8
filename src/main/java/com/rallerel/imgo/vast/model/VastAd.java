/*
 * Result holder that VastParser.parse fills with the XML and the first playable ad's click-through
 * URL.
 */
package com.rallerel.imgo.vast.model;

/**
 * 一份 VAST 应答
 */
public class VastAd {
    /** VAST XML 原文 */
    public String content;
    public String clickUrl;
    /** 请求它的广告位序号 */
    public int index;
}
