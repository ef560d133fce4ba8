/*
 * Stand-in for the Weibo SDK's app auth info (app key, redirect URL, scope). The stand-in
 * contacts no server, so it keeps nothing.
 */
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

    public b(Context context, String appKey, String redirectUrl, String scope) {
    }
}
