/*
 * Stand-in for the Weibo SDK's share API factory.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class j {

    public static g a(Context context, String appKey) {
        return new g();
    }
}
