/*
 * Runs SettingActivity's queued work. Message 1, posted by ClearCacheListener, clears the cache.
 * Message 2, posted by PushSwitchTouchListener 10 seconds after a push toggle, ends the wait.
 */
package com.rallerel.imgo.activity;

import android.os.Handler;
import android.os.Message;

import com.dianjing.yingshi.free.R;
import com.rallerel.imgo.util.ToastUtils;

/**
 * 设置页Handler，处理异步消息
 * 
 */
class SettingHandler extends Handler {
    final SettingActivity activity;

    SettingHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 清理缓存操作
            activity.clearCache();
            break;
        case 2:
            // Acts only while the wait popup is still open; if the result came first and the popup
            // is closed, the timeout does nothing.
            if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
                activity.popupDialog.dismiss();
                ToastUtils.showToast(R.string.pushsetting_failure_msg);
                activity.flag = true;// 超时，之后忽略推送开关广播
            }
            break;
        default:
            break;
        }
    }
}
