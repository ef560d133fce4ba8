/*
 * Result callback for sharing from ShareWeiboActivity: both overloads show a long toast and call
 * setSendingState(true); the String overload reports success and closes the activity, while the
 * other shows the failure text with the error message.
 */
package com.rallerel.imgo.activity;

import android.widget.Toast;

import com.dianjing.yingshi.free.R;
import com.sina.weibo.sdk.b.c;
import com.sina.weibo.sdk.net.g;

/**
 * 微博分享回调
 * 
 */
class ShareWeiboCallback implements g {
    final ShareWeiboActivity activity;

    ShareWeiboCallback(ShareWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c e) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.share_failed) + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
        activity.setSendingState(true);
    }

    @Override
    public void a(String response) {
        Toast.makeText(activity.getApplicationContext(), R.string.share_success, Toast.LENGTH_LONG).show();
        activity.setSendingState(true);
        activity.finish();
    }
}
