/*
 * Stand-in for the Weibo SDK's single sign-on handler. There is no Weibo client or account here,
 * so authorizing ends the way a user's cancel would: the listener's a() is called on the main
 * looper.
 */
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.a.d;

public class a {

    public a(Activity activity, b authInfo) {
    }

    public void a(final d listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a());
    }

    /**
     * The stand-in starts no sign-on activity, so no result of its own ever arrives here.
     */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
