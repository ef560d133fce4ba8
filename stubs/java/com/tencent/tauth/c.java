/*
 * Stand-in for the QQ (Tencent) sign-in SDK's entry point. The app signs in to QQ through its web
 * page, so only the instance is made.
 */
package com.tencent.tauth;

import android.content.Context;

public class c {

    public static c a(String appId, Context context) {
        return new c();
    }
}
