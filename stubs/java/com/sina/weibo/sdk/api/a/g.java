/*
 * Stand-in for the Weibo SDK's share API. A share result comes back to the app as an intent with
 * "_weibo_resp_errcode" and "_weibo_resp_errstr"; a(Intent, f) hands it to the handler.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public class g {

    g() {
    }

    /**
     * Returns false when the intent carries no share result.
     */
    public boolean a(Intent intent, f handler) {
        if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
            return false;
        }
        d response = new d();
        response.b = intent.getIntExtra("_weibo_resp_errcode", 0);
        response.c = intent.getStringExtra("_weibo_resp_errstr");
        handler.a(response);
        return true;
    }
}
