/*
 * Envelope of the ad-list answer; parse maps the JSON fields code and data onto the public fields
 * with fastjson.
 */
package com.rallerel.imgo.vast.model;

import com.alibaba.fastjson.JSON;

/**
 * 广告请求的应答：{"code":200,"data":{...}}
 */
public class AdResponse {
    public int code;
    public ResponseData data;

    public static AdResponse parse(String json) {
        return JSON.parseObject(json, AdResponse.class);
    }
}
