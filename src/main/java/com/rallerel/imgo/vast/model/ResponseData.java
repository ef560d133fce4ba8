/*
 * Data part of the ad answer; AdManager.notifyAdInfo also builds one for third-party requests.
 */
package com.rallerel.imgo.vast.model;

/**
 * 广告应答的 data。type "1"：content 是 VAST；type "2"：content 是要发往 url 的第三方广告请求
 */
public class ResponseData {
    public String type;
    public String content;
    public String clickUrl;
    public String url;
    public String extra;

    /**
     * 发往第三方广告服务的请求体
     */
    public String toRequestXml() {
        // A null content becomes an empty body rather than the text "null".
        return content == null ? "" : content;
    }
}
