/*
 * Handles ShakeTvActivity's shake messages: 10 cancels the vibration and opens
 * ShakeRedPackageActivity, while 11 replays the shake through a new ShakeCallback.
 */
package com.rallerel.imgo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 摇一摇处理摇完之后的事件
 *
 */
class ShakeHandler extends Handler {
    final ShakeTvActivity activity;
    
    ShakeHandler(ShakeTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // 停止震动并跳转到红包界面
        case 10:
            activity.vibrator.cancel();
            activity.startActivity(new Intent(activity, ShakeRedPackageActivity.class));
            break;
        case 11:
            // Replays only when a shake listener exists, since onShake unregisters it; the replay
            // then posts message 10 back to this handler.
            if (activity.shakeListener != null) {
                new ShakeCallback(activity).onShake();
            }
            break;
        default:
            break;
        }
    }
}
