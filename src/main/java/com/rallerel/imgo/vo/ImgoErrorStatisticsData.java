/*
 * Holds one error report: a code, a description, stack trace text and an ordered map of details
 * about the situation. The nested Builder fills a single instance through chained calls. build
 * returns that same instance, so later Builder calls still change an object that has already been
 * handed out.
 */
package com.rallerel.imgo.vo;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 错误统计数据, 由 Builder 填写, 以 JSON 上报
 */
public class ImgoErrorStatisticsData {
    /**
     * 错误码, 如 "02.200404"
     */
    public String errorCode;
    public String errorDesc;
    /**
     * 异常堆栈
     */
    public String errorMessage;
    /**
     * 现场信息, 按加入顺序
     */
    public Map<String, Object> errorDetail = new LinkedHashMap<String, Object>();

    public static class Builder {
        private final ImgoErrorStatisticsData data = new ImgoErrorStatisticsData();

        public Builder addErrorCode(String errorCode) {
            data.errorCode = errorCode;
            return this;
        }

        public Builder addErrorDesc(String errorDesc) {
            data.errorDesc = errorDesc;
            return this;
        }

        public Builder addErrorDetail(String key, Object value) {
            // A repeated key replaces its value but keeps its first position in the LinkedHashMap.
            data.errorDetail.put(key, value);
            return this;
        }

        /**
         * A null throwable gives an empty message.
         */
        public Builder addErrorMessage(Throwable throwable) {
            data.errorMessage = Log.getStackTraceString(throwable);
            return this;
        }

        public ImgoErrorStatisticsData build() {
            return data;
        }
    }
}
