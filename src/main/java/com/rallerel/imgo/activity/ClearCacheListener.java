/*
 * Confirm-button handler of the clear-cache dialog: posts message 1 to SettingActivity's handler,
 * where SettingHandler calls clearCache, then dismisses the dialog.
 */
package com.rallerel.imgo.activity;

import android.os.Message;
import android.view.View;

import com.rallerel.imgo.view.CommonAlertDialog;

/**
 * 确认清除缓存弹框事件
 * 
 */
class ClearCacheListener implements View.OnClickListener {
    final SettingActivity activity;
    final CommonAlertDialog dialog;
    
    ClearCacheListener(SettingActivity activity, CommonAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The clear is queued as a message rather than run inline inside this click.
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
        dialog.dismiss();
    }

}
