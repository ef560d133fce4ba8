/*
 * Thin wrappers over android.util.Log that check AppConstants.logEnabled on every call and print
 * nothing when it is off.
 */
package com.rallerel.imgo.vast.util;

import android.util.Log;

import com.rallerel.imgo.global.AppConstants;

/**
 * 广告模块日志，只在 AppConstants.logEnabled 打开时输出
 */
public class VastLogger {

    public static void i(String tag, String msg) {
        if (AppConstants.logEnabled) {
            // String.valueOf passes a null message on as the text "null"; ReportTask logs
            // e.getMessage(), which can be null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (AppConstants.logEnabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (AppConstants.logEnabled) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
