/*
 * On a shake, it unregisters the listener so that further shakes are ignored, vibrates, and posts
 * message 10 to ShakeTvActivity's handler, where ShakeHandler stops the vibration and opens
 * ShakeRedPackageActivity.
 */
package com.rallerel.imgo.activity;

import android.os.Message;

import com.rallerel.imgo.c.ShakeListener;

/**
 * 摇一摇成功的回调类
 * 
 */
class ShakeCallback implements ShakeListener {
    final ShakeTvActivity activity;

    ShakeCallback(ShakeTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        activity.shakeListener.unregister();
        activity.vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个参数是节奏数组，
                                                                          // 第二个参数是重复起始下标，-1为不重复
        // 展示摇一摇结果页
        Message message = new Message();
        message.what = 10;
        activity.handler.sendMessage(message);
    }

}
