/*
 * Stand-in for the Weibo SDK's statuses API. Nothing is sent anywhere: posting a status answers
 * on the main looper with a response that echoes the text.
 */
package com.sina.weibo.sdk.c;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.g;

import org.json.JSONObject;

public class c {

    public c(a_2 accessToken) {
    }

    /**
     * Posts a status with a picture (latitude and longitude may be empty).
     */
    public void a(String status, Bitmap picture, String lat, String lon, final g listener) {
        final String response = "{\"text\":" + JSONObject.quote(status) + "}";
        new Handler(Looper.getMainLooper()).post(() -> listener.a(response));
    }
}
