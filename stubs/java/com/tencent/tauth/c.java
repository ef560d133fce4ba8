/*
 * Stand-in for the QQ (Tencent) sign-in SDK's entry point. The app signs in to QQ through its web
 * page, so only the instance is made; there is no QQ client here, so a Qzone share goes nowhere.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class c {

    public static c a(String appId, Context context) {
        return new c();
    }

    /**
     * Shares to Qzone ("title", "summary", "targetUrl", "imageUrl" list).
     */
    public void b(Activity activity, Bundle params) {
    }
}
