/*
 * Stand-in for the WeChat SDK's API factory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class o {

    public static e a(Context context, String appId, boolean checkSignature) {
        return new e(context);
    }
}
